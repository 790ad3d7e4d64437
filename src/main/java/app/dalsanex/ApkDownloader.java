/*
 * Downloads the APK named in the loader's bid into the app's external cache, opens the system
 * installer on it and waits for the install to finish. run opens the stream, copies it to
 * apks/tmp.apk and reports the download start and end, then calls install. install registers this
 * object as a receiver for package-added broadcasts and then starts the installer. onReceive
 * checks the added package against the archive's package name. On a match it unregisters, reports
 * the install end, shows a toast and deletes the file. The apkFile field, set in install, is the
 * state the install step and the receiver share.
 */
package app.dalsanex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebSettings;

import app.ad.util.DeviceInfo;
import app.sdk.core.net.http.body.ContentStream;
import app.sdk.core.provider.ApkFileProvider;
import app.sdk.core.util.Utils;
import app.util.AppUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import spaa.core.AdLoader;
import spaa.core.DownloadStringIds;

public class ApkDownloader extends BroadcastReceiver implements Runnable {

    public AdLoader task;
    public File apkFile;

    public ApkDownloader(AdLoader task) {
        this.task = task;
    }

    /**
     * The receiver is registered before the installer starts, so the broadcast cannot arrive
     * first. Each path that does not reach startActivity unregisters it again.
     */
    public final void install(Context c, File apkFile) {
        this.apkFile = apkFile;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addDataScheme("package");
        c.registerReceiver(this, intentFilter);
        try {
            if (AppUtils.debugEnabled) {
                AppUtils.logDebug("install start");
            }
            String filePath = apkFile.getAbsolutePath();
            // Sets the file's permission bits to 777 through a shell command. A failure is only
            // printed, and installation continues.
            String command = "chmod " + "777" + " " + filePath;
            try {
                Runtime.getRuntime().exec(command);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri data;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                data = ApkFileProvider.getPathStrategy(c, c.getPackageName() + ".HiLiFileProvider").getUriForFile(apkFile);
            } else {
                data = Uri.fromFile(apkFile);
            }
            if (data == null) {
                c.unregisterReceiver(this);
                return;
            }
            intent.setDataAndType(data, "application/vnd.android.package-archive");
            intent.putExtra("test", "dddd");
            c.startActivity(intent);
            // The install-start tracking report is sent only after startActivity returns without
            // throwing.
            Utils.report(task.context, task.bid.getCheck_start_installs(), null);
        } catch (Exception e) {
            if (AppUtils.debugEnabled) {
                AppUtils.printError("调起安装失败");
            }
            c.unregisterReceiver(this);
            e.printStackTrace();
        }
    }

    @SuppressWarnings("SameParameterValue")
    public final ContentStream openStream(String url) throws Exception {
        // Characters in the allowed set stay as they are, so the URL's separators and existing
        // %-escapes survive. Only other characters, such as spaces or non-ASCII, are
        // percent-encoded.
        String utf8Url = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
        URL requestUrl = new URL(utf8Url);
        // 创建链接
        HttpURLConnection connection = (HttpURLConnection) requestUrl.openConnection();
        connection.setConnectTimeout(NET_CONNECT_TIMEOUT);//设置超时为5秒
        connection.setReadTimeout(NET_READ_TIMEOUT);
        connection.addRequestProperty("Connection", "keep-alive");
        Context context = task.context;
        // the default user agent is looked up once and cached
        if (DeviceInfo.userAgent == null) {
            DeviceInfo.userAgent = WebSettings.getDefaultUserAgent(context);
        }
        connection.addRequestProperty("User-Agent", DeviceInfo.userAgent);
        int code = connection.getResponseCode();
        // Any status of 300 or more disconnects and returns null. run treats null as a silent stop
        // with no toast.
        if (code >= 300) {
            if (AppUtils.debugEnabled) {
                AppUtils.printError("download url response code " + code);
            }
            connection.disconnect();
            return null;
        }
        // Pairs the buffered body with the Content-Length header, which is -1 when the server
        // sends none.
        return new ContentStream(new BufferedInputStream(connection.getInputStream(), BUFFER_SIZE), connection.getContentLength());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppUtils.debugEnabled) {
            AppUtils.logDebug("onReceive " + intent.getAction());
        }
        // Reads the package name from the downloaded archive and ignores broadcasts for other
        // packages. If the archive cannot be parsed, info is null, the check is skipped, and any
        // package-added broadcast counts as completion.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkFile.getPath(), 0);
        if (info != null && !info.packageName.equals(intent.getData().getSchemeSpecificPart())) {
            return;
        }
        context.unregisterReceiver(this);
        Utils.report(task.context, task.bid.getCheck_end_installs(), null);
        Utils.toast(context, DownloadStringIds.hili_spaa_install_success);
        task = null;
        if (apkFile != null && apkFile.exists()) {
            apkFile.delete();
        }
    }

    @Override
    public void run() {
        // The apks folder sits under the external cache directory. A failed mkdirs is not detected
        // here; it shows up later when the file is opened.
        File f = new File(task.context.getExternalCacheDir(), "apks");
        if (!f.exists()) {
            //noinspection ResultOfMethodCallIgnored
            f.mkdirs();
        }
        String androidUrl = task.bid.getAndroid_url();
        ContentStream stream = null;
        try {
            if (AppUtils.debugEnabled) {
                AppUtils.logDebug(" create stream");
            }
            stream = openStream(androidUrl);
            if (AppUtils.debugEnabled) {
                AppUtils.logDebug(" create stream done");
            }
            if (stream == null) {
                return;
            }
            Utils.report(task.context, task.bid.getCheck_start_downloads(), null);
            // A fixed name is used, so each download first deletes and replaces the previous file.
            File tmp = new File(f, "tmp.apk");
            if (tmp.exists()) {
                //noinspection ResultOfMethodCallIgnored
                tmp.delete();
            }
            if (AppUtils.debugEnabled) {
                AppUtils.logDebug(tmp.getAbsolutePath());
            }
            if (AppUtils.debugEnabled) {
                AppUtils.logDebug("download start");
            }
            Utils.toast(task.context, DownloadStringIds.hili_spaa_download_start);
            try (OutputStream out = new BufferedOutputStream(new FileOutputStream(tmp))) {
                byte[] buf = new byte[BUFFER_SIZE];
                int b;
                // Copies in BUFFER_SIZE (32 KB) chunks until read returns -1 at the end of the
                // stream.
                while ((b = stream.input.read(buf)) != -1) {
                    out.write(buf, 0, b);
                }
                out.flush();
            }
            if (AppUtils.debugEnabled) {
                AppUtils.logDebug("download success");
            }
            Utils.toast(task.context, DownloadStringIds.hili_spaa_download_success);
            Utils.report(task.context, task.bid.getCheck_end_downloads(), null);
            install(task.context, tmp);
        } catch (Throwable e) {
            if (AppUtils.debugEnabled) {
                AppUtils.logDebug("download failed");
            }
            Utils.toast(task.context, DownloadStringIds.hili_spaa_download_failed);
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * 5 s to connect and 20 s for each read of the download body.
     */
    private static final int NET_CONNECT_TIMEOUT = 5000;
    private static final int NET_READ_TIMEOUT = 20000;
    private static final int BUFFER_SIZE = 32768;  // 32k

}
