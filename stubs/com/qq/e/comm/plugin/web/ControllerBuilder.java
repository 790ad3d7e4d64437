// Stand-in for GDT's ad page controller builder; not the vendor's code.
package com.qq.e.comm.plugin.web;

import android.content.Context;

import com.qq.e.comm.plugin.web.lifecycle.LifeEventListener;

public class ControllerBuilder {

    public final Context context;
    public final Object owner;
    public LifeEventListener lifeEventListener;
    public boolean javaScriptEnabled;

    public ControllerBuilder(Context context, Object owner) {
        this.context = context;
        this.owner = owner;
    }

    public ControllerBuilder setLifeEventListener(LifeEventListener listener) {
        this.lifeEventListener = listener;
        return this;
    }

    public ControllerBuilder setJavaScriptEnabled(boolean enabled) {
        this.javaScriptEnabled = enabled;
        return this;
    }

    public AdController build() {
        return new AdController(context, owner, lifeEventListener, javaScriptEnabled);
    }
}
