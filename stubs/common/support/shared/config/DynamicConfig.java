// Stand-in for the dynamic (server-pushed) settings map; not the real implementation. Keys that
// were never put give the caller's default.
package common.support.shared.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DynamicConfig {

    private static final Map<String, Integer> VALUES = new ConcurrentHashMap<>();

    private DynamicConfig() {
    }

    public static int getInt(String key, int defaultValue) {
        Integer value = VALUES.get(key);
        return value == null ? defaultValue : value;
    }

    public static void put(String key, int value) {
        VALUES.put(key, value);
    }

    public static void remove(String key) {
        VALUES.remove(key);
    }
}
