package app.dalsanex;

import android.os.Handler;
import android.os.Message;

import ads.api.loader.format.internal.AdLoader;
import ads.api.model.AdTask;
import ads.api.model.error.ErrorCode;
import app.sdk.core.ResponseHandler;
import app.sdk.core.device.DeviceInfo;
import app.sdk.core.device.NetworkState;
import app.sdk.core.log.Logger;
import app.sdk.core.util.Utils;

import com.jalrara.gson.Gson;
import com.jalrara.gson.GsonBuilder;
import com.jalrara.gson.JsonElement;
import com.jalrara.gson.JsonParser;
import com.jalrara.spaa.entity.ResponseEntity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class AdRequester implements Runnable {

    public AdTask task;
    public Gson gson;

    public Handler handler;

    public AdRequester(AdTask task) {
        this.task = task;
        handler = new ResponseHandler(task);
    }

    public final String readText(InputStream is) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
            if (Logger.enabled) {
                e.printStackTrace();
            }
            return "";
        }
    }

    public final void logJson(String json) {
        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            JsonElement je = JsonParser.parseString(json);
            String pretty = gson.toJson(je);

            // log in chunks so long bodies are not cut off
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(pretty.getBytes())))) {
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                    if (sb.length() > 3072) {
                        Logger.debug(sb.toString());
                        sb = new StringBuilder();
                    }
                }
                Logger.debug(sb.toString());
            }

        } catch (Exception e) {
            if (Logger.enabled) {
                Logger.error("响应失败：" + e.getMessage() + ", with json:" + json);
                e.printStackTrace();
            }
        }

    }

    @SuppressWarnings({"CharsetObjectCanBeUsed", "RedundantSuppression"})
    public final void handleResponse(HttpURLConnection conn) {
        // 获取响应内容
        String resText;
        ResponseEntity response;
        try {
            InputStream is = conn.getInputStream();
            if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                resText = readText(new GZIPInputStream(is));
            } else {
                resText = readText(is);
            }
            if (Logger.enabled) {
                Logger.debug("---> 响应：");
                logJson(resText);
            }
            response = gson.fromJson(resText, ResponseEntity.class);

            Message msg = Message.obtain(handler);
            msg.obj = response;
            msg.sendToTarget();
        } catch (Exception e) {
            if (Logger.enabled) {
                e.printStackTrace();
            }
            ((AdLoader.Listener) task.callback).onError(ErrorCode.NO_FILL_ERROR);
        }
    }

    @Override
    public void run() {
        ErrorCode err = ErrorCode.ERR_COMMON;
        ErrorCode timeout = ErrorCode.TIME_OUT_ERROR;
        String adid = (String) DeviceInfo.config.get(CFG_KEY_AD_ID);
        if (adid == null) {
            adid = "";
        }
        if (Utils.isEmpty(adid)) {
            return;
        }
        if (!NetworkState.isConnected(task.context)) {
            ((AdLoader.Listener) task.callback).onError(ErrorCode.NET_DISABLED_ERROR);
            return;
        }
        String reqUrl = "http://bid.adserver.example/network" + REQ_APPID + adid;
        if (Logger.enabled) {
            Logger.debug("请求地址：" + reqUrl);
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setConnectTimeout(REQ_TIMEOUT);
            conn.setReadTimeout(REQ_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("connection", "close");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setDoOutput(true);
            conn.connect();
            if (gson == null) {
                gson = new Gson();
            }
            if (Logger.enabled) {
                Logger.debug("---> 请求：");
                logJson(gson.toJson(task.request));
            }

            try (OutputStream out = conn.getOutputStream()) {
                task.request.writeTo(out);

                int code = conn.getResponseCode();
                if (Logger.enabled) {
                    Logger.debug("---> 状态：" + code);
                }
                if (code == 200) {
                    handleResponse(conn);
                } else {
                    if (code == 204) {
                        ((AdLoader.Listener) task.callback).onError(ErrorCode.NO_FILL_ERROR);
                    } else {
                        try {
                            InputStream es = conn.getErrorStream();
                            String msg = readText(es);
                            if (Logger.enabled) {
                                Logger.error(msg);
                            }
                            err.code = code;
                            err.message = msg;
                            ((AdLoader.Listener) task.callback).onError(err);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (IOException e) {
            if (Logger.enabled) {
                e.printStackTrace();
            }
            Logger.print("Request ad error. " + timeout);
            ((AdLoader.Listener) task.callback).onError(timeout);
        } finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                    if (Logger.enabled) {
                        e.printStackTrace();
                    }
                }
            }
            task = null;
            gson = null;
            handler = null;
        }

    }

    private static final int REQ_TIMEOUT = 2000;
    private static final String REQ_APPID = "?appid=";
    private static final String CFG_KEY_AD_ID = "HILI_AD_ID";

}
