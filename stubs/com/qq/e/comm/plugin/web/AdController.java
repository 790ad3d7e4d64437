// Stand-in for GDT's ad page controller (the renderer of the ad's web page); not the vendor's code.
// The "page" is a plain purple view. After loadUrl it reports ADLoadSucc (data from the url
// fragment) and ADReady; the first "expandAd" message reports Exposured; a click reports Clicked.
// All life events go to the listener on the main looper, after the triggering call returns.
package com.qq.e.comm.plugin.web;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.plugin.web.event.ActionEvent;
import com.qq.e.comm.plugin.web.lifecycle.LifeEvent;
import com.qq.e.comm.plugin.web.lifecycle.LifeEventListener;
import com.qq.e.comm.plugin.web.plugin.Plugin;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AdController {

    public static final int COLOR = 0xFF6A1B9A;

    public final Context context;
    public final Object owner;
    public LifeEventListener lifeEventListener;
    public final boolean javaScriptEnabled;
    public final List<Plugin> plugins = new ArrayList<>();
    public final TextView view;
    public final Bridge bridge = new Bridge();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public String url;
    public boolean exposed;
    public boolean destroyed;

    public AdController(Context context, Object owner, LifeEventListener listener,
            boolean javaScriptEnabled) {
        this.context = context;
        this.owner = owner;
        this.lifeEventListener = listener;
        this.javaScriptEnabled = javaScriptEnabled;
        view = new TextView(context);
        view.setBackgroundColor(COLOR);
        view.setTextColor(Color.WHITE);
        view.setTextSize(28);
        view.setGravity(Gravity.CENTER);
        view.setText("Interstitial");
        view.setOnClickListener(v -> report(new LifeEvent(LifeEvent.Type.Clicked)));
    }

    public void addPlugins(Collection<Plugin> added) {
        if (added != null) {
            plugins.addAll(added);
        }
    }

    public View getView() {
        return view;
    }

    public Bridge getBridge() {
        return bridge;
    }

    public void loadUrl(String url) {
        if (destroyed) {
            return;
        }
        this.url = url;
        report(new LifeEvent(LifeEvent.Type.ADLoadSucc, pageData(url)));
        report(new LifeEvent(LifeEvent.Type.ADReady));
    }

    /** Stops all pending events and takes the page view off the screen. */
    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        lifeEventListener = null;
    }

    public void report(LifeEvent event) {
        handler.post(() -> {
            if (!destroyed && lifeEventListener != null) {
                lifeEventListener.onLifeEvent(event);
            }
        });
    }

    /**
     * The page's load data: "fullScreen" and "closeBtnExp" taken from the url fragment
     * (e.g. "#fullScreen=true&closeBtnExp=true"), false when absent.
     */
    public static JSONObject pageData(String url) {
        boolean fullScreen = false;
        boolean closeBtnExp = false;
        int hash = url == null ? -1 : url.indexOf('#');
        if (hash >= 0) {
            for (String pair : url.substring(hash + 1).split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                boolean value = eq >= 0 && "true".equalsIgnoreCase(pair.substring(eq + 1));
                if ("fullScreen".equals(key)) {
                    fullScreen = value;
                } else if ("closeBtnExp".equals(key)) {
                    closeBtnExp = value;
                }
            }
        }
        JSONObject data = new JSONObject();
        try {
            data.put("fullScreen", fullScreen);
            data.put("closeBtnExp", closeBtnExp);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return data;
    }

    /** Messages from the app to the page. */
    public class Bridge {

        public final List<ActionEvent> sent = new ArrayList<>();

        public void send(ActionEvent event) {
            sent.add(event);
            // The page counts itself as exposed the first time it is expanded on screen.
            if ("expandAd".equals(event.getAction()) && !exposed && !destroyed) {
                exposed = true;
                report(new LifeEvent(LifeEvent.Type.Exposured));
            }
        }
    }
}
