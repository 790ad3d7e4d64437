// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.b.a.a;

import java.util.Map;
import java.util.concurrent.ExecutorService;

public class i {
    public static Map<Integer, Map<Integer, ExecutorService>> b;

    public static class b {
        public ExecutorService a(int x, int y) {
            return null;
        }
    }
}
