// Stand-in for GDT's ad event (a type code plus optional parameters); not the vendor's code.
package com.qq.e.comm.adevent;

import java.util.Arrays;

public class ADEvent {

    public final int type;
    public final Object[] params;

    public ADEvent(int type) {
        this(type, new Object[0]);
    }

    public ADEvent(int type, Object[] params) {
        this.type = type;
        this.params = params == null ? new Object[0] : params;
    }

    public int getType() {
        return type;
    }

    public Object[] getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "ADEvent{type=" + type + ", params=" + Arrays.toString(params) + "}";
    }
}
