// Stand-in for GDT's ad event listener; not the vendor's code.
package com.qq.e.comm.adevent;

public interface ADListener {

    void onADEvent(ADEvent event);
}
