// Stand-in for the Lelink casting SDK (com.hpplay.sdk.source): a plain stand-in, not the vendor's code.
package com.hpplay.sdk.source.browse.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What one kind of browse saw of a receiver. Encoded as {"type":1,"uid":"..","name":"..","ip":".."};
 * a null field is left out.
 */
public class BrowserInfo {
    public int type;
    public String uid;
    public String name;
    public String ip;

    public BrowserInfo() {
    }

    public BrowserInfo(int type, String uid, String name, String ip) {
        this.type = type;
        this.uid = uid;
        this.name = name;
        this.ip = ip;
    }

    public JSONObject encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("uid", uid);
            json.put("name", name);
            json.put("ip", ip);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    @Override
    public String toString() {
        return "BrowserInfo{type=" + type + ", uid=" + uid + ", name=" + name + ", ip=" + ip + "}";
    }
}
