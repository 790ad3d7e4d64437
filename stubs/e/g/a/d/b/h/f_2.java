// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.g.a.d.b.h;

public class f_2 {
    public String a;
    public String b;
}
