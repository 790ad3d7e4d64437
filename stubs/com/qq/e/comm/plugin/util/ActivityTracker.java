// Stand-in for GDT's tracker of the activity showing an ad; not the vendor's code. Nothing reads
// the tracked activity, so none is kept.
package com.qq.e.comm.plugin.util;

import android.app.Activity;

public class ActivityTracker {

    public void attach(Activity activity) {
    }

    public void detach() {
    }
}
