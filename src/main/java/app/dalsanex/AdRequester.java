/*
 * Downloads and parses an ad for an AdLoader on a background thread and reports the outcome to the
 * loader's listener. run reads the ad id from GlobalParams, checks the network and POSTs the
 * serialized request. A 200 reply goes to handleResponse, which reads the body (gzip or plain),
 * parses it with Gson into a ResponseEntity and posts it to a ResponseHandler built from the same
 * loader. Every other outcome calls onAdFailedToLoad directly. run creates the gson field before
 * handleResponse needs it, and it clears task, gson and handler at the end, so an instance serves
 * a single request.
 */
package app.dalsanex;

import android.os.Handler;
import android.os.Message;

import app.ad.util.GlobalParams;
import app.sdk.core.ResponseHandler;
import app.sdk.core.util.Utils;
import app.util.AppUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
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

import spaa.core.AdLoader;
import spaa.core.error.AdError;

public class AdRequester implements Runnable {

    public AdLoader task;
    public Gson gson;

    /**
     * Target of the message carrying the parsed ResponseEntity; it is the ResponseHandler created
     * in the constructor from the same loader.
     */
    public Handler handler;

    public AdRequester(AdLoader task) {
        this.task = task;
        handler = new ResponseHandler(task);
    }

    /**
     * Lines are joined with no separators, so the body's newlines are dropped. Any read failure
     * returns an empty string instead of throwing. Closing the reader also closes the given
     * stream.
     */
    public final String readText(InputStream is) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
            if (AppUtils.debugEnabled) {
                e.printStackTrace();
            }
            return "";
        }
    }

    /**
     * Pretty-prints the JSON and logs it in pieces. A piece is flushed once it passes 3072
     * characters, so a piece can exceed that by up to one line. Invalid JSON makes parseString
     * throw; the error is only printed in debug mode and never propagates.
     */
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
                        AppUtils.logDebug(sb.toString());
                        sb = new StringBuilder();
                    }
                }
                AppUtils.logDebug(sb.toString());
            }

        } catch (Exception e) {
            if (AppUtils.debugEnabled) {
                AppUtils.printError("响应失败：" + e.getMessage() + ", with json:" + json);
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
            // A missing Content-Encoding header gives null, which does not match, so the body is
            // read as plain text.
            if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                resText = readText(new GZIPInputStream(is));
            } else {
                resText = readText(is);
            }
            if (AppUtils.debugEnabled) {
                AppUtils.logDebug("---> 响应：");
                logJson(resText);
            }
            // Parsing runs on the requesting thread. Message.obtain(handler) sets the target, so
            // sendToTarget delivers the parsed object to the ResponseHandler.
            response = gson.fromJson(resText, ResponseEntity.class);

            Message msg = Message.obtain(handler);
            msg.obj = response;
            msg.sendToTarget();
        } catch (Exception e) {
            if (AppUtils.debugEnabled) {
                e.printStackTrace();
            }
            // Any read or parse failure on a 200 reply is reported as no fill, not as a common
            // error.
            task.listener.onAdFailedToLoad(AdError.NO_FILL_ERROR);
        }
    }

    @Override
    public void run() {
        AdError err = AdError.ERR_COMMON;
        AdError timeout = AdError.TIME_OUT_ERROR;
        String adid = (String) GlobalParams.values.get(CFG_KEY_AD_ID);
        // Null is mapped to "", so a missing id and an empty id both fail with ERR_COMMON before
        // any network use.
        if (adid == null) {
            adid = "";
        }
        if (Utils.isEmpty(adid)) {
            task.listener.onAdFailedToLoad(err);
            return;
        }
        if (!AppUtils.isNetworkConnected(task.context)) {
            task.listener.onAdFailedToLoad(AdError.NET_DISABLED_ERROR);
            return;
        }
        // The final URL is the base, then "?appid=", then the ad id.
        String reqUrl = "https://bid.adserver.example/network" + REQ_APPID + adid;
        if (AppUtils.debugEnabled) {
            AppUtils.logDebug("请求地址：" + reqUrl);
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            // Both limits are REQ_TIMEOUT (2000 ms), so connecting and each read wait at most 2 s.
            conn.setConnectTimeout(REQ_TIMEOUT);
            conn.setReadTimeout(REQ_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("connection", "close");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setDoOutput(true);
            conn.connect();
            // Created here because handleResponse uses the gson field without checking it.
            if (gson == null) {
                gson = new Gson();
            }
            if (AppUtils.debugEnabled) {
                AppUtils.logDebug("---> 请求：");
                logJson(gson.toJson(task.request));
            }

            try (OutputStream out = conn.getOutputStream()) {
                // The request serializes itself into the body. getResponseCode then waits for the
                // server's reply.
                task.request.writeTo(out);

                int code = conn.getResponseCode();
                if (AppUtils.debugEnabled) {
                    AppUtils.logDebug("---> 状态：" + code);
                }
                if (code == 200) {
                    handleResponse(conn);
                } else {
                    // 204 (no content) counts as no fill. Any other code that is not 200 reads the
                    // error body and sends it with the status code inside the common error.
                    if (code == 204) {
                        task.listener.onAdFailedToLoad(AdError.NO_FILL_ERROR);
                    } else {
                        try {
                            InputStream es = conn.getErrorStream();
                            String msg = readText(es);
                            if (AppUtils.debugEnabled) {
                                AppUtils.printError(msg);
                            }
                            err.code = code;
                            err.message = msg;
                            task.listener.onAdFailedToLoad(err);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (IOException e) {
            if (AppUtils.debugEnabled) {
                e.printStackTrace();
            }
            AppUtils.printError("Request ad error. " + timeout);
            task.listener.onAdFailedToLoad(timeout);
        } finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                    if (AppUtils.debugEnabled) {
                        e.printStackTrace();
                    }
                }
            }
            // These references are cleared on every outcome, so running the same instance again
            // would fail on the null task.
            task = null;
            gson = null;
            handler = null;
        }

    }

    /**
     * Connect and read timeout in milliseconds, used for both.
     */
    private static final int REQ_TIMEOUT = 2000;
    private static final String REQ_APPID = "?appid=";
    private static final String CFG_KEY_AD_ID = "HILI_AD_ID";

}
