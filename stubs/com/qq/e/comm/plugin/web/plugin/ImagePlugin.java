// Stand-in for GDT's image web-page plugin (a named singleton); not the vendor's code.
package com.qq.e.comm.plugin.web.plugin;

public final class ImagePlugin extends Plugin {

    private static final ImagePlugin INSTANCE = new ImagePlugin();

    private ImagePlugin() {
        super("image");
    }

    public static ImagePlugin getInstance() {
        return INSTANCE;
    }
}
