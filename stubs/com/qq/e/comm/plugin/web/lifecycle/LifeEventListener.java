// Stand-in for GDT's ad page life event listener; not the vendor's code.
package com.qq.e.comm.plugin.web.lifecycle;

public interface LifeEventListener {

    void onLifeEvent(LifeEvent event);
}
