// Stand-in for GDT's interstitial popup; not the vendor's code. show() lays the ad view over the
// activity's content view (full size when fullScreen, else a centred box on a dim scrim), with a
// close button when closeBtn is set; close() reports through CloseHelper.close() and dismisses.
package com.qq.e.comm.plugin.interstitial;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PopupWindow {

    public static final int SCRIM = 0x99000000;

    public final Activity activity;
    public final View content;
    public final boolean closeBtn;
    public final boolean fullScreen;
    public final InterstitialAD.CloseHelper closeHelper;
    public FrameLayout root;
    public TextView closeButton;
    public boolean showing;

    public PopupWindow(Activity activity, View content, boolean closeBtn, boolean fullScreen,
            InterstitialAD.CloseHelper closeHelper) {
        this.activity = activity;
        this.content = content;
        this.closeBtn = closeBtn;
        this.fullScreen = fullScreen;
        this.closeHelper = closeHelper;
    }

    public void show() {
        if (showing) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        View contentRoot = decor.findViewById(android.R.id.content);
        ViewGroup host = contentRoot instanceof ViewGroup ? (ViewGroup) contentRoot : (ViewGroup) decor;

        root = new FrameLayout(activity);
        root.setBackgroundColor(fullScreen ? Color.BLACK : SCRIM);
        // Touches on the scrim do not reach the activity underneath.
        root.setClickable(true);

        FrameLayout box = new FrameLayout(activity);
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        box.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (closeBtn) {
            closeButton = new TextView(activity);
            closeButton.setText("Close");
            closeButton.setTextColor(Color.WHITE);
            closeButton.setBackgroundColor(Color.DKGRAY);
            closeButton.setPadding(24, 12, 24, 12);
            closeButton.setOnClickListener(v -> close());
            box.addView(closeButton, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.END));
        }
        FrameLayout.LayoutParams boxParams;
        if (fullScreen) {
            boxParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            int side = Math.min(dm.widthPixels, dm.heightPixels) * 4 / 5;
            boxParams = new FrameLayout.LayoutParams(side, side, Gravity.CENTER);
        }
        root.addView(box, boxParams);
        host.addView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
    }

    /** A user close: reported to the ad first (while the view is still up), then dismissed. */
    public void close() {
        if (!showing) {
            return;
        }
        closeHelper.close();
        dismiss();
    }

    public void dismiss() {
        if (root != null && root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }
}
