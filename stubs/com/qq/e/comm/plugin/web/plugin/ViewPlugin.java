// Stand-in for GDT's view web-page plugin (a named singleton); not the vendor's code.
package com.qq.e.comm.plugin.web.plugin;

public final class ViewPlugin extends Plugin {

    private static final ViewPlugin INSTANCE = new ViewPlugin();

    private ViewPlugin() {
        super("view");
    }

    public static ViewPlugin getInstance() {
        return INSTANCE;
    }
}
