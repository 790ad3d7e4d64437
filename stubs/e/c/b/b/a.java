// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.c.b.b;

import android.content.Context;
import java.io.File;
import java.util.Map;

public class a {
    public static File c(Context context) {
        return null;
    }

    public static a a() {
        return null;
    }

    public void a(Context context, Map<?, ?> data) {
    }
}
