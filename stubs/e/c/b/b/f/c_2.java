// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.c.b.b.f;

public class c_2 {
    public static void a(String tag, String message) {
    }
}
