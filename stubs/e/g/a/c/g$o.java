// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.g.a.c;

import java.util.Map;

public class g$o {
    public static class a {
        public a(Map<?, ?> params) {
        }
    }
}
