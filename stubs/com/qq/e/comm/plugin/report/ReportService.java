// Stand-in for GDT's report service; not the vendor's code. Reports are only logged.
package com.qq.e.comm.plugin.report;

import android.util.Log;

public final class ReportService {

    public static final String TAG = "ReportService";

    private ReportService() {
    }

    public static void report(int eventId, int adType, ReportParams params) {
        Log.i(TAG, "report event=" + eventId + " adType=" + adType + " params=" + params);
    }
}
