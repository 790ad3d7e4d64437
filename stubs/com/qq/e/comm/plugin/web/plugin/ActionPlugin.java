// Stand-in for GDT's action web-page plugin (a named singleton); not the vendor's code.
package com.qq.e.comm.plugin.web.plugin;

public final class ActionPlugin extends Plugin {

    private static final ActionPlugin INSTANCE = new ActionPlugin();

    private ActionPlugin() {
        super("action");
    }

    public static ActionPlugin getInstance() {
        return INSTANCE;
    }
}
