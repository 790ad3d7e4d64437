// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.c.a;

public class i1 implements e1 {
    public i1() {
    }

    public i1(c0 c) {
    }
}
