/*
 * Keeps a thread-safe in-memory list of service entries and mirrors it to a JSON array stored
 * under one preference key. Loading runs on the handler's looper: requestRead posts MSG_LOAD,
 * handleMessage calls readServiceInfos, and the listener receives the refreshed list. Adding,
 * merging and clearing run directly on the caller's thread. addOrUpdateServiceInfo merges one
 * entry into the list, then persistServiceInfos merges the list with what is already stored,
 * keeping the last ten. quit detaches the listener and stops the looper.
 */
package com.hpplay.sdk.source.devicemgr.local;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.browse.data.ServiceInfoParser;
import com.hpplay.sdk.source.browse.engine.callback.SyncListener;
import com.hpplay.sdk.source.common.store.Preference;
import com.hpplay.sdk.source.log.SdkLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class LocalDeviceHandler extends Handler {
    public static final String TAG = "LocalDeviceHandler";
    public static final int MSG_LOAD = 0;
    public static final int MAX_SAVED_SERVICES = 10;
    /**
     * Copy-on-write, so callers of getLocalServices and the listener can iterate this same live
     * list while another thread clears or appends to it.
     */
    public List<LelinkServiceInfo> localServices;

    public Preference preference;

    public SyncListener listener;

    public LocalDeviceHandler(Looper looper) {
        super(looper);
        SdkLog.info(TAG, "LocalDeviceHandler Constru");
        preference = Preference.getInstance();
        localServices = new CopyOnWriteArrayList<>();
    }

    private void readServiceInfos() {
        SdkLog.info(TAG, "readServiceInfos");
        String jsonString = preference.get("key_local_service_config", null);
        if (!TextUtils.isEmpty(jsonString)) {
            // Cleared only when stored text exists; with nothing stored, the current list is kept
            // and still reported below.
            localServices.clear();
            try {
                JSONArray jsonArray = new JSONArray(jsonString);
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    LelinkServiceInfo browserInfo = ServiceInfoParser.fromJson(jsonArray.optJSONObject(i));
                    localServices.add(browserInfo);
                }
            } catch (Exception e) {
                // A parse failure partway leaves the entries added before it in the list, and the
                // listener is still called.
                SdkLog.exception(TAG, e);
            }
            SdkLog.info(TAG, "readServiceInfos jsonString-->" + jsonString);
        }
        // Read once into a local, so a quit on another thread that nulls the field between the
        // check and the call cannot cause a NullPointerException.
        SyncListener listener = this.listener;
        if (listener != null) {
            listener.onSync(1, localServices);
        }
    }

    private void writeServiceInfos(List<LelinkServiceInfo> localServices) {
        SdkLog.info(TAG, "writeServiceInfos");
        if (localServices != null) {
            String jsonString = encodeServiceInfos(localServices);
            preference.put("key_local_service_config", jsonString);
        }
    }

    /**
     * Builds the JSON to store by merging the given entries into the stored ones: stored entries
     * come first, unmatched given entries are appended, and only the last MAX_SAVED_SERVICES are
     * kept.
     */
    private String encodeServiceInfos(List<LelinkServiceInfo> localServices) {
        JSONArray mListJson = new JSONArray();
        String jsonString = preference.get("key_local_service_config", "");
        List<LelinkServiceInfo> serviceInfos = new ArrayList<>();
        try {
            // With nothing stored, the default empty string fails to parse, so serviceInfos stays
            // empty and the JSONException is only logged.
            JSONArray jsonArray = new JSONArray(jsonString);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                LelinkServiceInfo info = ServiceInfoParser.fromJson(jsonArray.optJSONObject(i));
                serviceInfos.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            SdkLog.error(TAG, "", e);
        }
        // 查找存在更新的消息
        int sourceCount = serviceInfos.size();
        int srcToIndex;
        List<LelinkServiceInfo> waitToMergeInfos = new ArrayList<>();
        for (LelinkServiceInfo lelinkServiceInfo : localServices) {
            // With no stored entries, every given entry is encoded straight into the result in
            // list order, and the trimming loop below sees an empty serviceInfos, so the ten-entry
            // limit is not applied on this path.
            if (sourceCount == 0) {
                mListJson.put(lelinkServiceInfo.encode());
                continue;
            }
            boolean isNew = true;
            // A given entry that matches a stored one is skipped, so the stored copy, not the
            // in-memory one, is written back.
            for (LelinkServiceInfo savedInfo : serviceInfos) {
                if (isSameService(lelinkServiceInfo, savedInfo)) {
                    isNew = false;
                    break;
                }
            }
            if (isNew) {
                waitToMergeInfos.add(lelinkServiceInfo);
            }
        }
        if (waitToMergeInfos.size() != 0) {
            serviceInfos.addAll(waitToMergeInfos);
        }
        // 只保存最后的 MAX_SAVED_SERVICES 条
        int size = serviceInfos.size();
        // For example, 8 stored plus 5 new gives size 13, so srcToIndex is 10 and the loop writes
        // indices 3 to 12, dropping the three oldest stored entries.
        if (size > MAX_SAVED_SERVICES) {
            srcToIndex = serviceInfos.subList(size - MAX_SAVED_SERVICES, size).size();
        } else {
            srcToIndex = size;
        }
        for (int i = size - srcToIndex; i < size; i++) {
            mListJson.put(serviceInfos.get(i).encode());
        }
        return mListJson.toString();
    }

    public List<LelinkServiceInfo> getLocalServices() {
        return localServices;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_LOAD) {
            readServiceInfos();
        }
        super.handleMessage(msg);
    }

    public void setListener(SyncListener listener) {
        this.listener = listener;
    }

    /**
     * Posts the load to this handler's looper, so readServiceInfos and the listener callback run
     * on that thread.
     */
    public void requestRead(boolean isLocalSupport) {
        Message msg = Message.obtain();
        msg.obj = isLocalSupport;
        msg.what = MSG_LOAD;
        sendMessage(msg);
    }

    /**
     * Empties memory only; since persisting merges with storage, entries already stored stay
     * stored.
     */
    public void clearLocalServices() {
        SdkLog.info(TAG, "removeAllLocalServiceInfo");
        if (localServices != null) {
            localServices.clear();
        }
    }

    public void addOrUpdateServiceInfo(LelinkServiceInfo newInfo) {
        if (localServices == null) {
            return;
        }
        boolean isHasLocal = false;
        if (!localServices.isEmpty()) {
            for (LelinkServiceInfo info : localServices) {
                if (isSameService(info, newInfo)) {
                    // The branches compare whether each side has a type 4 record: new has it and
                    // old lacks it, old has it and new lacks it, both lack it (old entry removed),
                    // or both have it.
                    if (newInfo.getBrowserInfos().get(4) != null
                            && (info.getBrowserInfos().get(4) == null)) {
                        info.updateByBroserInfo(3, newInfo.getBrowserInfos()
                                .get(4));
                        isHasLocal = true;
                    } else if (newInfo.getBrowserInfos().get(4) == null
                            && (info.getBrowserInfos().get(4) != null)) {
                        for (Integer type : newInfo.getBrowserInfos().keySet()) {
                            info.updateByBroserInfo(3,
                                    newInfo.getBrowserInfos().get(type));
                        }
                        isHasLocal = true;
                    } else if (newInfo.getBrowserInfos().get(4) == null
                            || (info.getBrowserInfos().get(4) == null)) {
                        // 两者都没有类型 4 的信息时移除旧项，随后重新添加
                        localServices.remove(info);
                    } else {
                        if (newInfo.getBrowserInfos().get(4) != null) {
                            info.updateByBroserInfo(3,
                                    newInfo.getBrowserInfos().get(4));
                        }
                        if (newInfo.getBrowserInfos().get(1) != null) {
                            info.updateByBroserInfo(3,
                                    newInfo.getBrowserInfos().get(1));
                        }
                        if (newInfo.getBrowserInfos().get(3) != null) {
                            info.updateByBroserInfo(3,
                                    newInfo.getBrowserInfos().get(3));
                        }
                        isHasLocal = true;
                    }
                    // Only the first matching entry is handled; removing from the copy-on-write
                    // list inside this loop is allowed because its iterator walks a snapshot.
                    break;
                }
            }
        }
        // Reached when nothing matched or the old entry was removed; an entry with an empty uid is
        // then not added, so nothing replaces a removed match.
        if (!isHasLocal && !TextUtils.isEmpty(newInfo.getUid())) {
            localServices.add(newInfo);
        }
        // Runs on every call, even when nothing changed.
        persistServiceInfos(localServices);
    }

    public void quit() {
        if (listener != null) {
            listener = null;
        }
        // Pending loads are dropped before quitSafely, so no queued readServiceInfos runs
        // afterwards; the looper stops, so this handler cannot be reused.
        removeCallbacksAndMessages(null);
        getLooper().quitSafely();
    }

    public void persistServiceInfos(List<LelinkServiceInfo> localServiceInfos) {
        String jsonString = encodeServiceInfos(localServiceInfos);
        SdkLog.info(TAG, "updateDevices save jsonString " + jsonString);
        preference.put("key_local_service_config", jsonString);
    }

    /**
     * Matches on uid when both uids are non-null and equal; otherwise both name and ip must be
     * equal.
     */
    private boolean isSameService(LelinkServiceInfo info, LelinkServiceInfo oldInfo) {
        if (info.getUid() != null && oldInfo.getUid() != null && TextUtils.equals(info.getUid(), oldInfo.getUid())) {
            return true;
        }
        // TextUtils.equals treats two nulls as equal, so entries with null names and null ips
        // match each other.
        return TextUtils.equals(info.getName(), oldInfo.getName()) && TextUtils.equals(info.getIp(), oldInfo.getIp());
    }
}
