// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.c.b.b.e;

public class s {
    public static void b(Throwable t, String format, Object... args) {
    }
}
