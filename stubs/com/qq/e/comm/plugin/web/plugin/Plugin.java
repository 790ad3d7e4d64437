// Stand-in for the common type of GDT's web-page plugins; not the vendor's code. A plugin here
// only has a name.
package com.qq.e.comm.plugin.web.plugin;

public abstract class Plugin {

    public final String name;

    protected Plugin(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
