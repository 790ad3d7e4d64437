// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.b.a.a;

import android.app.Application;
import java.util.List;

public abstract class m implements Application.ActivityLifecycleCallbacks {
    public static m g;
    public List<Object> a_4;

    public Object b() {
        return null;
    }
}
