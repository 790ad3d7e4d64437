// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.c.c.a;

public class n {
    public static class d {
        public static boolean d;
    }
}
