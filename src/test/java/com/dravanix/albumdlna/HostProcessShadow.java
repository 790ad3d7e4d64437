package com.dravanix.albumdlna;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

/**
 * Robolectric gives the app pid 0, and /proc/0/cmdline does not exist: report the JVM's own pid,
 * so App reads a real process name (named in robolectric.properties).
 */
@Implements(android.os.Process.class)
public class HostProcessShadow extends ShadowProcess {

    @Implementation
    protected static int myPid() {
        // ProcessHandle gives a long pid; it is narrowed to int, the type myPid returns.
        return (int) ProcessHandle.current().pid();
    }
}
