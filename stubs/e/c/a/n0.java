// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.c.a;

public class n0 {
    public static boolean b;

    public static void a(String message, Object extra) {
    }

    public static void b(Throwable t) {
    }
}
