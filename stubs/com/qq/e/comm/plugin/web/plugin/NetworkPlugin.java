// Stand-in for GDT's network web-page plugin (a named singleton); not the vendor's code.
package com.qq.e.comm.plugin.web.plugin;

public final class NetworkPlugin extends Plugin {

    private static final NetworkPlugin INSTANCE = new NetworkPlugin();

    private NetworkPlugin() {
        super("network");
    }

    public static NetworkPlugin getInstance() {
        return INSTANCE;
    }
}
