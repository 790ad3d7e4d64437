// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.g.a.d.b.e;

import android.content.Context;
import e.g.a.d.b.h.c_2;
import java.util.List;

public class j {
    public static j a(Context context) {
        return null;
    }

    public List<c_2> h(String mimeType) {
        return null;
    }

    public void m(int id) {
    }
}
