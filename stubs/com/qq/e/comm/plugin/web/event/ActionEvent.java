// Stand-in for GDT's message sent to the ad page; not the vendor's code.
package com.qq.e.comm.plugin.web.event;

public class ActionEvent {

    public final String action;
    public final Object data;

    public ActionEvent(String action, Object data) {
        this.action = action;
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public Object getData() {
        return data;
    }
}
