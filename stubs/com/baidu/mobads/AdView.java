// Stand-in for Baidu's AdView; only the static app-id setter the app calls. Not the vendor's code.
// Nothing reads the value.
package com.baidu.mobads;

import android.content.Context;

public final class AdView {

    private AdView() {
    }

    public static void setAppSid(Context context, String appSid) {
    }
}
