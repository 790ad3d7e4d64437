package app.ad.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Values shared by the ad requests, e.g. "HILI_AD_ID", the media id of the last loaded ad.
 */
public final class GlobalParams {
    /**
     * Synchronized so request threads can share it. Iterating over it still needs a synchronized
     * (values) block.
     */
    public static final Map<String, Object> values = Collections.synchronizedMap(new HashMap<>());
}
