// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.c.c.a;

import java.util.Set;

public class m$e {
    public static Set<String> a;
}
