// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.g.a.d.b.e;

import java.util.List;

public class q {
    public List<?> d(String mimeType) {
        return null;
    }
}
