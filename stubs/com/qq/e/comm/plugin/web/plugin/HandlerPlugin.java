// Stand-in for GDT's handler web-page plugin (a named singleton); not the vendor's code.
package com.qq.e.comm.plugin.web.plugin;

public final class HandlerPlugin extends Plugin {

    private static final HandlerPlugin INSTANCE = new HandlerPlugin();

    private HandlerPlugin() {
        super("handler");
    }

    public static HandlerPlugin getInstance() {
        return INSTANCE;
    }
}
