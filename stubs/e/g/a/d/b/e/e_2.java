// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.g.a.d.b.e;

import android.util.SparseArray;
import e.g.a.d.b.h.c_2;
import java.util.List;

public class e_2 {
    public static e_2 b() {
        return null;
    }

    public List<c_2> c(List<?> internal, List<?> external, SparseArray<?> array) {
        return null;
    }
}
