package com.dravanix.albumdlna;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start: runs LaunchApp under Robolectric, the app's host here. */
public class Launch {
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(LaunchApp.class);
        for (Failure f : r.getFailures()) {
            System.out.println("[launch] FAILURE: " + f.getTrace());
        }
        // Exit code 0 only when every test in LaunchApp passed, so a script can check the run.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
