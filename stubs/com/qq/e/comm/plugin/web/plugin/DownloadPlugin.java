// Stand-in for GDT's download web-page plugin (a named singleton); not the vendor's code.
package com.qq.e.comm.plugin.web.plugin;

public final class DownloadPlugin extends Plugin {

    private static final DownloadPlugin INSTANCE = new DownloadPlugin();

    private DownloadPlugin() {
        super("download");
    }

    public static DownloadPlugin getInstance() {
        return INSTANCE;
    }
}
