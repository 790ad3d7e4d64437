// Stand-in for GDT's ad state guard; not the vendor's code. DESTORY blocks every action, CLOSE
// blocks every action except "destory", any other status blocks nothing.
package com.qq.e.comm.plugin.core;

import com.qq.e.comm.util.GDTLogger;

public final class StateGuard {

    private StateGuard() {
    }

    public static boolean shouldBlock(AdStatus status, String action) {
        boolean block = status == AdStatus.DESTORY
                || (status == AdStatus.CLOSE && !"destory".equals(action));
        if (block) {
            GDTLogger.e("Action " + action + " blocked in status " + status);
        }
        return block;
    }

    public static boolean canProceed(AdStatus status, String action) {
        return !shouldBlock(status, action);
    }
}
