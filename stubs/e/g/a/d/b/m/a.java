// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.g.a.d.b.m;

public class a {
    public static a d(int id) {
        return null;
    }

    public int b(String key, int defaultValue) {
        return 0;
    }
}
