// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.g.a.c;

public class o {
    public void c(g$o.a event) {
    }

    public static class a {
        public o a;
    }
}
