// Stand-in for GDT's ad page life event (a type plus JSON data); not the vendor's code.
package com.qq.e.comm.plugin.web.lifecycle;

import org.json.JSONObject;

public class LifeEvent {

    public enum Type {
        ADLoadSucc, ADLeftApplication, ADLoadFail, ResourceLoadFail, ADReady, PopupClosed,
        Clicked, Exposured
    }

    public final Type type;
    public final JSONObject data;

    public LifeEvent(Type type) {
        this(type, null);
    }

    public LifeEvent(Type type, JSONObject data) {
        this.type = type;
        this.data = data == null ? new JSONObject() : data;
    }

    public Type getType() {
        return type;
    }

    /** Never null; an event without data has an empty object. */
    public JSONObject getData() {
        return data;
    }
}
