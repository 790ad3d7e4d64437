// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.c.a;

import android.content.Context;

public class x0 implements e1 {
    public static boolean c(Context context) {
        return false;
    }
}
