// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.g.a.d.a;

public class h {
    public static void k() {
    }
}
