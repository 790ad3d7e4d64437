// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.c.b.a.b;

public class x {
    public String m() {
        return null;
    }

    public String o() {
        return null;
    }
}
