// Stand-in for GDT's track web-page plugin (a named singleton); not the vendor's code.
package com.qq.e.comm.plugin.web.plugin;

public final class TrackPlugin extends Plugin {

    private static final TrackPlugin INSTANCE = new TrackPlugin();

    private TrackPlugin() {
        super("track");
    }

    public static TrackPlugin getInstance() {
        return INSTANCE;
    }
}
