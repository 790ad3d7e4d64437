// Stand-in for the Lelink casting SDK (com.hpplay.sdk.source): a plain stand-in, not the vendor's code.
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.browse.engine.callback.SyncListener;
import com.hpplay.sdk.source.common.store.Preference;
import com.hpplay.sdk.source.devicemgr.local.LocalDeviceHandler;
import com.hpplay.sdk.source.log.SdkLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The casting SDK's entry point. There is no network here: the receivers "found" are the ones
 * remembered in the store (Preference key "key_local_service_config"), connecting only remembers
 * the receiver, and playing only reports that it started. Meant to be called on the main thread;
 * every listener call is posted to the main looper.
 */
public class LelinkSourceSDK {
    public static final String TAG = "LelinkSourceSDK";
    /** onError "what" when the player info's receiver is not the connected one. */
    public static final int PLAY_ERROR_NOT_CONNECTED = 1;

    // The app clears this field by reflection when its activity is destroyed; getInstance then
    // makes a new, unbound instance.
    private static LelinkSourceSDK mLelinkSDKController;

    /** Set while bound; runs store loads on its own HandlerThread. */
    public LocalDeviceHandler localDeviceHandler;
    /** The last connected receiver, cleared by a disConnect of it or by unbinding. */
    public LelinkServiceInfo connectedInfo;
    public volatile boolean browsing;
    /** What startPlayMedia last played on the connected receiver. */
    public LelinkPlayerInfo playing;

    public IBrowseListener browseListener;
    public IConnectListener connectListener;
    public ILelinkPlayerListener playerListener;

    private final SyncListener syncListener = new SyncListener() {
        @Override
        public void onSync(int type, List<LelinkServiceInfo> services) {
            // Runs on the handler thread; the copy is taken before the handler can change the list.
            final List<LelinkServiceInfo> copy = services == null
                    ? new ArrayList<LelinkServiceInfo>() : new ArrayList<>(services);
            postToMain(new Runnable() {
                @Override
                public void run() {
                    IBrowseListener listener = browseListener;
                    if (browsing && listener != null) {
                        listener.onBrowse(1, copy);
                    }
                }
            });
        }
    };

    public static synchronized LelinkSourceSDK getInstance() {
        if (mLelinkSDKController == null) {
            mLelinkSDKController = new LelinkSourceSDK();
        }
        return mLelinkSDKController;
    }

    /**
     * Succeeds when the context, app id and secret are given. Binding again replaces the earlier
     * binding.
     */
    public void bindSdk(Context context, String appId, String appSecret, final IBindSdkListener listener) {
        final boolean success = context != null && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecret);
        if (success) {
            Preference.init(context);
            unBindSdk();
            HandlerThread thread = new HandlerThread("LelinkLocalDevices");
            thread.start();
            localDeviceHandler = new LocalDeviceHandler(thread.getLooper());
        }
        SdkLog.info(TAG, "bindSdk success:" + success);
        if (listener != null) {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    listener.onBindCallback(success);
                }
            });
        }
    }

    public void setDebugMode(boolean debug) {
        SdkLog.debug = debug;
    }

    public void setBrowseResultListener(IBrowseListener listener) {
        browseListener = listener;
    }

    public void setConnectListener(IConnectListener listener) {
        connectListener = listener;
    }

    public void setPlayListener(ILelinkPlayerListener listener) {
        playerListener = listener;
    }

    /** Loads the remembered receivers and reports them as onBrowse(1, list). Ignored when unbound. */
    public void startBrowse() {
        LocalDeviceHandler handler = localDeviceHandler;
        if (handler == null) {
            SdkLog.info(TAG, "startBrowse ignored: not bound");
            return;
        }
        browsing = true;
        handler.setListener(syncListener);
        handler.requestRead(true);
    }

    /** Reports onBrowse(2, empty list); a load still pending is then not reported. Ignored when unbound. */
    public void stopBrowse() {
        if (localDeviceHandler == null) {
            SdkLog.info(TAG, "stopBrowse ignored: not bound");
            return;
        }
        browsing = false;
        postToMain(new Runnable() {
            @Override
            public void run() {
                IBrowseListener listener = browseListener;
                if (listener != null) {
                    listener.onBrowse(2, new ArrayList<LelinkServiceInfo>());
                }
            }
        });
    }

    /** Remembers the receiver in the store (synchronously) and reports onConnect(info, 0). */
    public void connect(final LelinkServiceInfo info) {
        LocalDeviceHandler handler = localDeviceHandler;
        if (handler == null || info == null) {
            SdkLog.info(TAG, "connect ignored: not bound or no receiver");
            return;
        }
        handler.addOrUpdateServiceInfo(info);
        connectedInfo = info;
        postToMain(new Runnable() {
            @Override
            public void run() {
                IConnectListener listener = connectListener;
                if (listener != null) {
                    listener.onConnect(info, 0);
                }
            }
        });
    }

    public void disConnect(final LelinkServiceInfo info) {
        if (localDeviceHandler == null || info == null) {
            SdkLog.info(TAG, "disConnect ignored: not bound or no receiver");
            return;
        }
        if (isSameReceiver(connectedInfo, info)) {
            connectedInfo = null;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                IConnectListener listener = connectListener;
                if (listener != null) {
                    listener.onDisconnect(info, 0, 0);
                }
            }
        });
    }

    /**
     * Reports onLoading then onStart when the player info's receiver is the connected one,
     * otherwise onError(PLAY_ERROR_NOT_CONNECTED, 0).
     */
    public void startPlayMedia(LelinkPlayerInfo playerInfo) {
        final boolean connected = playerInfo != null
                && isSameReceiver(connectedInfo, playerInfo.lelinkServiceInfo);
        SdkLog.info(TAG, "startPlayMedia connected:" + connected);
        if (connected) {
            playing = playerInfo;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                ILelinkPlayerListener listener = playerListener;
                if (listener == null) {
                    return;
                }
                if (connected) {
                    listener.onLoading();
                    listener.onStart();
                } else {
                    listener.onError(PLAY_ERROR_NOT_CONNECTED, 0);
                }
            }
        });
    }

    public void stopPlay() {
        postToMain(new Runnable() {
            @Override
            public void run() {
                ILelinkPlayerListener listener = playerListener;
                if (listener != null) {
                    listener.onStop();
                }
            }
        });
    }

    /** Quits the LocalDeviceHandler's thread and forgets it, with the connected receiver. */
    public void unBindSdk() {
        LocalDeviceHandler handler = localDeviceHandler;
        localDeviceHandler = null;
        connectedInfo = null;
        browsing = false;
        if (handler != null) {
            handler.quit();
        }
    }

    /** The same object, or the same non-empty uid. */
    private static boolean isSameReceiver(LelinkServiceInfo a, LelinkServiceInfo b) {
        if (a == null || b == null) {
            return false;
        }
        return a == b || (!TextUtils.isEmpty(a.getUid()) && a.getUid().equals(b.getUid()));
    }

    private static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
