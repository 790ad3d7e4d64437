// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.c.a;

import android.content.Context;

public class h1 implements e1 {
    public h1(Context context) {
    }

    public static class c_4 {
        public static Boolean b() {
            return null;
        }
    }
}
