/*
 * Loads the ad slot configuration, preferring a JSON copy cached in the "octopus" shared
 * preferences while its stored expiry time lies in the future, and otherwise requesting it by HTTP
 * POST and caching the response with a new expiry. openStream follows redirects and unwraps gzip,
 * and fetchConfig reads that body and parses it with Gson. run() publishes the result to
 * AdSlotConfigEntity.current and notifies observers. It then clears prefs, appId and appKey, so an
 * instance is good for a single run.
 */
package app.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.Gson;
import com.jalrara.octopus.entity.AdSlotConfigEntity;
import com.jalrara.octopus.entity.BaseEntity;

import app.config.holder.ConfigTypeToken;
import app.thread.log.OctopusLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Observable;
import java.util.zip.GZIPInputStream;

/**
 * 配置文件获取器
 */
public class ConfigFetcher extends Observable implements Runnable {

    public SharedPreferences prefs;

    public String appId;
    public String appKey;

    public ConfigFetcher(Context context, String appId, String appKey) {
        prefs = context.getSharedPreferences("octopus", Context.MODE_PRIVATE);
        this.appId = appId;
        this.appKey = appKey;
    }

    /** 获取配置文件 */
    public final AdSlotConfigEntity fetchConfig() {
        // String.concat throws on a null argument, so appId must be set.
        final String urlString = "https://config.example/".concat("config").concat("?appid=").concat(appId);
        // 先取出有效数据
        final ConfigTypeToken typeToken = new ConfigTypeToken();
        final Type type = typeToken.getType();
        final Gson gson = new Gson();
        final long now = System.currentTimeMillis();
        // The expiry is an absolute time in milliseconds, and the default of 0 means nothing is
        // cached.
        final long timeout = prefs.getLong("n349qrte9hsg", 0);
        // The cache counts only while the expiry is positive and still ahead, for example an
        // expiry 1000 ms after now.
        boolean isValid = timeout > 0 && timeout > now;
        String json = null;
        BaseEntity<AdSlotConfigEntity> entity = null;
        if (isValid) {
            if (OctopusLog.enabled)
                OctopusLog.info("使用本地缓存");
            json = prefs.getString("odfidic", null);
            if (OctopusLog.enabled)
                OctopusLog.info("-> " + json);
            entity = gson.fromJson(json, type);
            // A missing or invalid cached entity switches to the network path below instead of
            // returning.
            if (entity == null || !entity.isValid()) {
                isValid = false;
                json = null;
            } else {
                entity.data.realTimeoutTimeMills = prefs.getLong("n349qrte9hsg", 0);
                return entity.data;
            }
        }
        if (!isValid) {
            if (OctopusLog.enabled)
                OctopusLog.info("使用网络数据");
            // Try-with-resources closes the stream; readLine drops line breaks, so the lines are
            // joined without separators.
            try (InputStream stream = openStream(urlString)) {
                final BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                final StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                json = sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure leaves json null, so Gson yields null and the method returns null
                // with the old cache left in place.
                json = null;
            }
            if (OctopusLog.enabled)
                OctopusLog.info("-> " + json);
            // 解析数据
            entity = gson.fromJson(json, type);
            if (entity == null || !entity.isValid()) {
                return null;
            } else {
                // 对数据做本地持久化
                prefs.edit()
                        .putLong("n349qrte9hsg", (System.currentTimeMillis() + 1000 * entity.data.expire))
                        .putString("odfidic", json)
                        .apply();
                // apply() updates the in-memory preferences at once, so this read already returns
                // the expiry just written.
                entity.data.realTimeoutTimeMills = prefs.getLong("n349qrte9hsg", 0);
            }
        }
        return entity.data;
    }

    /** 获取输入流 */
    public final InputStream openStream(String urlString) throws Exception {
        OctopusLog.warn(urlString);
        HttpURLConnection conn = openPostConnection(urlString);
        int code = 0;
        // 重定向处理
        for (int i = 0; i < 5; i++) {
            // A 3xx status reconnects with a new POST to the Location header, for at most five
            // hops.
            code = conn.getResponseCode();
            if (code / 100 != 3) {
                break;
            }
            String location = conn.getHeaderField("Location");
            conn.disconnect();
            conn = openPostConnection(location);
        }
        // Any status above 200, including a redirect still pending after five hops, returns the
        // error body without gzip unwrapping.
        if (code > 200) {
            return new BufferedInputStream(conn.getErrorStream());
        }
        String encoding = conn.getContentEncoding();
        final InputStream stream = conn.getInputStream();
        return "gzip".equalsIgnoreCase(encoding) ? new GZIPInputStream(stream) : stream;
    }

    public final HttpURLConnection openPostConnection(String urlString) throws Exception {
        // Characters outside this allowed set, such as spaces, are percent-escaped, while URL
        // delimiters and existing escapes stay as they are.
        urlString = Uri.encode(urlString, "@#&=*+-_.,:!?()/~'%");
        HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
        conn.setConnectTimeout(2000);
        conn.setReadTimeout(2000);
        conn.setRequestMethod("POST");
        conn.addRequestProperty("Connection", "keep-alive");
        conn.setRequestProperty("appkey", appKey);
        return conn;
    }

    @Override
    public void notifyObservers() {
        // Observable notifies only when its changed flag is set, so it is set first.
        setChanged();
        super.notifyObservers();
    }

    @Override
    public void run() {
        try {
            final AdSlotConfigEntity data = fetchConfig();
            // A null result from fetchConfig is still stored and announced to observers.
            AdSlotConfigEntity.current = data;
            OctopusLog.error("fetchConfig:" + AdSlotConfigEntity.current);

            // 完成后通知持有者
            setChanged();
            super.notifyObservers();
        } catch (Exception e) {
            e.printStackTrace();
            OctopusLog.error(e.getMessage());
        } finally {
            // The fields are cleared whether or not the fetch succeeded; an exception skips the
            // notification.
            prefs = null;
            appId = null;
            appKey = null;
        }
    }
}
