/*
 * Sends a GET request for a slot event, filling the URL template's placeholders from a SlotTarget.
 * A non-200 response or an exception resubmits the same task to the common executor with no delay,
 * up to three retries. After a success or the last failure, url and target are cleared.
 */
package app.net;

import app.slot.target.SlotTarget;
import app.thread.log.OctopusLog;
import app.util.AppUtils;

import java.net.HttpURLConnection;
import java.net.URL;

public class UploadTask implements Runnable {

    public int retryCount;
    public SlotTarget target;
    public String url;

    public UploadTask(SlotTarget target, String url) {
        this.target = target;
        this.url = url;
    }

    public final HttpURLConnection openConnection(String urlString) throws Exception {
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(urlString).openConnection();
        //设置请求参数
        httpURLConnection.setConnectTimeout(2000);
        httpURLConnection.setReadTimeout(2000);
        httpURLConnection.setUseCaches(false);
        httpURLConnection.setRequestMethod("GET");
        //添加头信息
        httpURLConnection.addRequestProperty("Keep-Alive", "false");
        httpURLConnection.addRequestProperty("Connection", "close");
        return httpURLConnection;
    }

    @Override
    public void run() {
        // String.replace throws on a null replacement, so the target's appId, mediaType and slotId
        // must be non-null.
        String urlString = url.replace("__INDEX__", String.valueOf(target.index))
                .replace("__APPID__", target.appId)
                .replace("__MEDIATYPE__", target.mediaType)
                .replace("__SLOTTYPE__", String.valueOf(target.slotType))
                .replace("__SLOT_ID__", target.slotId);
        // Storing the filled URL lets retries reuse it; by then no placeholders remain to replace.
        url = urlString;
        if (OctopusLog.enabled) {
            OctopusLog.info(urlString);
        }
        HttpURLConnection httpURLConnection = null;
        boolean isSuccess = false;
        try {
            httpURLConnection = openConnection(urlString);
            //执行请求
            httpURLConnection.connect();
            int responseCode = httpURLConnection.getResponseCode();
            // Only 200 counts as success, so any other status, 204 included, is retried.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                if (OctopusLog.enabled) {
                    OctopusLog.info("upload success");
                }
                isSuccess = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }

        if (!isSuccess) {
            // retryCount runs from 0 to 3, so the request is attempted at most four times.
            if (retryCount < 3) {
                //重试
                retryCount++;
                AppUtils.getCommonExecutor().execute(this);
            } else {
                url = null;
                target = null;
            }
        } else {
            url = null;
            target = null;
        }
    }
}
