// Stand-in for GDT's tracker of the activity showing an ad; not the vendor's code.
package com.qq.e.comm.plugin.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityTracker {

    public WeakReference<Activity> activityRef;

    public void attach(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void detach() {
        activityRef = null;
    }

    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }
}
