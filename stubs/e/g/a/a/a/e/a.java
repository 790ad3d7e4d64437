// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.g.a.a.a.e;

public class a {
    public String a;

    public a(a_2 source) {
    }

    public static class a_2 {
    }
}
