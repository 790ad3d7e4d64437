// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.g.a.d.b.k;

public class q {
    public static e.g.a.d.b.e.q a(boolean external) {
        return null;
    }
}
