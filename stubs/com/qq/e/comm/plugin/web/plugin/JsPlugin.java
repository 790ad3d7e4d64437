// Stand-in for GDT's js web-page plugin (a named singleton); not the vendor's code.
package com.qq.e.comm.plugin.web.plugin;

public final class JsPlugin extends Plugin {

    private static final JsPlugin INSTANCE = new JsPlugin();

    private JsPlugin() {
        super("js");
    }

    public static JsPlugin getInstance() {
        return INSTANCE;
    }
}
