/*
 * Fixed build constants for this module: package name, release build type, empty flavor, version
 * name and code, and debug off.
 */
package com.hpplay.sdk.source.devicemgr;

public final class BuildInfo {
    public final static String PACKAGE_NAME = "com.hpplay.sdk.source.devicemgr";
    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "";
    public final static String VERSION_NAME = "3.30.08";
    public final static int VERSION_CODE = 33008;
    public final static boolean DEBUG = false;
}
