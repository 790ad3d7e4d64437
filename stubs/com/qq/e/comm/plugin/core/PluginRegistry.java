// Stand-in for GDT's registry of exposed ad views; not the vendor's code. Nothing reads the
// registered views, so none are kept.
package com.qq.e.comm.plugin.core;

import android.view.View;

public final class PluginRegistry {

    private static final PluginRegistry INSTANCE = new PluginRegistry();

    private PluginRegistry() {
    }

    public static PluginRegistry getInstance() {
        return INSTANCE;
    }

    public void register(View view) {
    }
}
