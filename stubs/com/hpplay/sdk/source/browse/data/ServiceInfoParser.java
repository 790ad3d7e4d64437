// Stand-in for the Lelink casting SDK (com.hpplay.sdk.source): a plain stand-in, not the vendor's code.
package com.hpplay.sdk.source.browse.data;

import com.hpplay.sdk.source.browse.api.BrowserInfo;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Reads back what LelinkServiceInfo.encode writes. A missing field stays null, and a missing
 * "browserInfos" gives an empty map.
 */
public class ServiceInfoParser {

    /** Throws for a null object (e.g. a non-object array element) or a non-numeric browse type. */
    public static LelinkServiceInfo fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            throw new JSONException("receiver entry is not a JSON object");
        }
        LelinkServiceInfo info = new LelinkServiceInfo(optString(json, "uid"), optString(json, "name"),
                optString(json, "ip"));
        JSONObject infos = json.optJSONObject("browserInfos");
        if (infos != null) {
            Iterator<String> keys = infos.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                int type;
                try {
                    type = Integer.parseInt(key);
                } catch (NumberFormatException e) {
                    throw new JSONException("browse type is not a number: " + key);
                }
                JSONObject item = infos.getJSONObject(key);
                BrowserInfo browserInfo = new BrowserInfo(item.optInt("type", type), optString(item, "uid"),
                        optString(item, "name"), optString(item, "ip"));
                info.updateByBroserInfo(type, browserInfo);
            }
        }
        return info;
    }

    private static String optString(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }
}
