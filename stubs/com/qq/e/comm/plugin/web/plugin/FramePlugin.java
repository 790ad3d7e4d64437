// Stand-in for GDT's frame web-page plugin (a named singleton); not the vendor's code.
package com.qq.e.comm.plugin.web.plugin;

public final class FramePlugin extends Plugin {

    private static final FramePlugin INSTANCE = new FramePlugin();

    private FramePlugin() {
        super("frame");
    }

    public static FramePlugin getInstance() {
        return INSTANCE;
    }
}
