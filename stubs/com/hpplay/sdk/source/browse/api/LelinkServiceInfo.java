// Stand-in for the Lelink casting SDK (com.hpplay.sdk.source): a plain stand-in, not the vendor's code.
package com.hpplay.sdk.source.browse.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One receiver: its uid, name and ip, and what each kind of browse saw of it, keyed by browse type.
 * Encoded as {"uid":"..","name":"..","ip":"..","browserInfos":{"1":{...}}}; a null field is left
 * out. ServiceInfoParser.fromJson reads it back.
 */
public class LelinkServiceInfo {
    public String uid;
    public String name;
    public String ip;
    public Map<Integer, BrowserInfo> browserInfos = new LinkedHashMap<>();

    public LelinkServiceInfo() {
    }

    public LelinkServiceInfo(String uid, String name, String ip) {
        this.uid = uid;
        this.name = name;
        this.ip = ip;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    public Map<Integer, BrowserInfo> getBrowserInfos() {
        return browserInfos;
    }

    /** Keeps the info under the given type, replacing what was there. A null info is ignored. */
    public void updateByBroserInfo(int type, BrowserInfo info) {
        if (info != null) {
            browserInfos.put(type, info);
        }
    }

    public JSONObject encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("name", name);
            json.put("ip", ip);
            JSONObject infos = new JSONObject();
            for (Map.Entry<Integer, BrowserInfo> entry : browserInfos.entrySet()) {
                infos.put(String.valueOf(entry.getKey()), entry.getValue().encode());
            }
            json.put("browserInfos", infos);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    @Override
    public String toString() {
        return "LelinkServiceInfo{uid=" + uid + ", name=" + name + ", ip=" + ip
                + ", browserInfos=" + browserInfos + "}";
    }
}
