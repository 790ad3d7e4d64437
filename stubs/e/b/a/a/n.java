// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.b.a.a;

public class n {
    public static boolean a(String x, String y) {
        return false;
    }
}
