// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.c.b.b.e;

public class d_2 {
    public d_2(e.c.b.b.h.a stack) {
    }
}
