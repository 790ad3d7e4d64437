// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.g.a.c;

import android.content.Context;
import org.json.JSONObject;

public class g$y {
    public static Object e_3;
    public static e.g.a.a.a.e.a h;

    public static Context a() {
        return null;
    }

    public static JSONObject t() {
        return null;
    }
}
