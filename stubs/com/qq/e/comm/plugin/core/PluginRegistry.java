// Stand-in for GDT's registry of exposed ad views; not the vendor's code. Views are held weakly.
package com.qq.e.comm.plugin.core;

import android.view.View;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class PluginRegistry {

    private static final PluginRegistry INSTANCE = new PluginRegistry();

    public final Set<View> views = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<View, Boolean>()));

    private PluginRegistry() {
    }

    public static PluginRegistry getInstance() {
        return INSTANCE;
    }

    public void register(View view) {
        if (view != null) {
            views.add(view);
        }
    }

    public boolean isRegistered(View view) {
        return views.contains(view);
    }
}
