/*
 * Collects static helpers for file and directory deletion, age-based cleanup of downloaded
 * packages, capped stack trace printing, network-state labels, HTTP cache and charset parsing, and
 * reflection lookups of the Application, the process name and the foreground Activity.
 * buildSlotList turns an ad slot configuration into SlotTarget objects and ProxiedAd instances,
 * and dispatchEvent later sends a target's event URLs as UploadTask jobs on the shared pool from
 * getCommonExecutor. getApplication depends on initApplication to store the Application in a
 * static field, so later calls return that value directly. getStackTraceString chooses between the
 * platform printer and printThrowable, which hands each cause to printStackTraceRecursive.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.ArrayMap;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bun.miitmdid.core.JLibrary;
import com.jalrara.octopus.entity.AdSlotConfigEntity;
import com.jalrara.octopus.entity.MediationEntity;
import com.jalrara.octopus.entity.SlotListEntity;
import com.jalrara.octopus.entity.StrategyEntity;

import app.ads.core.AdSession;
import app.ads.core.base.ProxiedAd;
import app.ads.jalrara.JalraraAd;
import app.ads.splash.BaiduSplashAd;
import app.ads.splash.GdtSplashAd;
import app.ads.splash.ToutiaoSplashAd;
import app.cast.ui.ListAdapter;
import app.net.UploadTask;
import app.slot.target.SlotTarget;
import app.thread.log.NamedThreadPool;
import app.thread.log.OctopusLog;

import e.b.a.a.i;
import e.c.a.a1;
import e.c.a.b1;
import e.c.a.c0;
import e.c.a.c1;
import e.c.a.e1;
import e.c.a.f0;
import e.c.a.h1;
import e.c.a.i1;
import e.c.a.k1;
import e.c.a.n0;
import e.c.a.t0;
import e.c.a.x;
import e.c.a.x0;
import e.c.b.b.e.l;
import e.c.b.b.e.m;
import e.c.b.b.e.p;
import e.c.b.b.e.s;
import e.c.c.a.m$e;
import e.c.c.a.m$i;
import e.c.c.a.n;
import e.g.a.a.a.c.d_2;
import e.g.a.b.a.a.c_2;
import e.g.a.c.g$m;
import e.g.a.c.g$n;
import e.g.a.c.g$y;
import e.g.a.c.o;
import e.g.a.d.a.h;
import e.g.a.d.b.e.e_2;
import e.g.a.d.b.e.j;
import e.g.a.d.b.e.q;
import e.g.a.d.b.h.f_2;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.zip.ZipFile;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
    public static String deviceType = "";
    /**
     * Read by logVerboseFormat on every call; volatile, so a change made on one thread is seen by
     * loggers running on other threads.
     */
    public static volatile boolean verbose = false;
    /**
     * Gates logErrorIfDebug and logDebug; while it is false, those calls print nothing.
     */
    public static boolean debugEnabled = false;
    public static List<Field> reflectFields;
    @SuppressLint("StaticFieldLeak")
    public static Application application;
    /**
     * Created lazily by getCommonExecutor; dispatchEvent submits its upload tasks to this pool.
     */
    public static ThreadPoolExecutor commonExecutor;
    public static g$m globalConfig;
    public static g$n sdkSettings;

    /**
     * No message is passed, so printLog falls back to the throwable's own message.
     */
    public static void logError(Throwable throwable) {
        printLog(Log.ERROR, throwable, null);
    }

    /**
     * Prints one cause of a chain, leaving out the trailing frames it shares with enclosingTrace,
     * and then recurses into its own cause. seen holds the throwables already printed, compared by
     * identity, so a cause chain that loops back on itself stops instead of recursing forever.
     */
    public static void printStackTraceRecursive(Throwable throwable, m$i writer, StackTraceElement[] enclosingTrace, String caption, String prefix, Set<Throwable> seen) {
        // A throwable reached a second time is printed as a single line and its cause is not
        // followed, which ends any cycle.
        if (seen.contains(throwable)) {
            writer.a.println("" + throwable + "]");
        } else {
            seen.add(throwable);
            StackTraceElement[] trace = throwable.getStackTrace();
            // Both traces are cut to at most 256 frames, so the shared-frame comparison and the
            // printing stay bounded even for very deep stacks.
            int count = Math.min(trace.length, 256);
            int enclosingCount = Math.min(enclosingTrace.length, 256);
            int last = count - 1;
            int enclosingIndex = enclosingCount - 1;
            int index;
            // walk back over the frames shared with the enclosing trace
            for (index = last; index >= 0 && enclosingIndex >= 0 && trace[index].equals(enclosingTrace[enclosingIndex]); index--, enclosingIndex--) {
            }

            // Example: with 10 frames, where the last 7 equal the last 7 of the enclosing trace,
            // the loop stops at index 2. Frames 0 to 2 are printed, followed by "... 7 more".
            int framesInCommon = last - index;
            writer.a.println(prefix + caption + throwable);

            for (int frame = 0; frame <= index; ++frame) {
                writer.a.println(prefix + "" + trace[frame]);
            }

            // Reports how many frames were dropped by the 256-frame cap, separately from the
            // shared-frame count.
            if (count < trace.length) {
                writer.a.println("\t... skip " + (trace.length - count) + " lines");
            }

            if (framesInCommon != 0) {
                writer.a.println(prefix + "\t... " + framesInCommon + " more");
            }

            Throwable cause = throwable.getCause();
            if (cause != null) {
                // This throwable's trace becomes the enclosing trace for the cause, so the cause
                // prints only the frames that differ from it.
                printStackTraceRecursive(cause, writer, trace, "Caused by: ", prefix, seen);
            }
        }
    }

    /**
     * Writes a stack trace whose frame count is capped, for throwables whose full trace could be
     * huge. getStackTraceString uses it when a StackOverflowError appears in the chain. A null
     * throwable prints nothing. All output is written while holding the lock on the wrapped
     * PrintWriter, so traces written from different threads do not interleave.
     */
    public static void printThrowable(Throwable throwable, PrintWriter printWriter) {
        if (throwable != null) {
            m$i writer = new m$i(printWriter);
            // The set compares by identity rather than equals, so two distinct throwables that are
            // equal are still both printed; the top throwable is added first so a cause that
            // points back to it is caught.
            Set<Throwable> seen = Collections.newSetFromMap(new IdentityHashMap<Throwable, Boolean>());
            seen.add(throwable);
            synchronized (writer.a) {
                writer.a.println(throwable);
                StackTraceElement[] trace = throwable.getStackTrace();
                int printed = 0;

                for (StackTraceElement element : trace) {
                    // The check runs before each frame is printed, so up to 257 frames appear
                    // before the count of remaining frames. A 300-frame trace prints 257 frames
                    // and then 43.
                    if (printed > 256) {
                        writer.a.println("" + (trace.length - printed) + " lines");
                        break;
                    }
                    writer.a.println("" + element);
                    ++printed;
                }

                Throwable cause = throwable.getCause();
                if (cause != null) {
                    printStackTraceRecursive(cause, writer, trace, "Caused by: ", "", seen);
                }
            }
        }
    }

    /**
     * Only the fully mounted state counts; a read-only mount returns false.
     */
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * True only when t() returns true, the model is a c_2 and y() returns 1.
     */
    public static boolean isPatchDownload(d_2 downloadModel) {
        return downloadModel.t() && downloadModel instanceof c_2 && downloadModel.y() == 1;
    }

    /**
     * The setting defaults to 1, so the handler counts as enabled unless the settings set it to
     * another value; the mime type must match exactly.
     */
    public static boolean isTtPatchEnabled(e.g.a.d.b.m.a settings, String mimeType) {
        return settings != null && settings.b("apk_update_handler_enable", 1) == 1 && "application/ttpatch".equals(mimeType);
    }

    /**
     * For a directory this succeeds only when it is empty, because File.delete does not remove
     * directories that still have contents.
     */
    public static boolean deleteFile(File file) {
        return file.exists() && file.delete();
    }

    /**
     * With recursive false, or when file is a regular file, this is a single delete. Otherwise
     * children are removed depth-first before the directory itself. A recursive call on a path
     * that is neither a file nor a directory returns true without deleting anything.
     */
    public static boolean deleteDirectory(@NonNull File file, boolean recursive) {
        if (recursive && !file.isFile()) {
            boolean result = true;
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                boolean allDeleted = true;

                for (int index = 0; children != null && index < children.length; ++index) {
                    boolean deleted;
                    if (children[index].isFile()) {
                        deleted = deleteFile(children[index]);
                    } else {
                        deleted = deleteDirectory(children[index], true);
                    }

                    allDeleted &= deleted;
                }

                // The non-short-circuit & means the directory delete is still attempted when some
                // child failed; the result is true only if every child and the directory itself
                // were removed.
                result = allDeleted & deleteFile(file);
            }
            return result;
        } else {
            return deleteFile(file);
        }
    }

    /**
     * Scans the package-archive entries of the download store, using both the internal and the
     * external index, and deletes each file whose age has reached its configured expiry. The store
     * entry is then passed to m, keyed by b0(). Either index may be null, and both possibly-null
     * lists are handed to store.c.
     */
    public static void clearExpiredDownloads() {
        h.k();
        Context context = g$y.a();
        j.a(context);
        e_2 store = e_2.b();
        SparseArray array = new SparseArray();
        q index = e.g.a.d.b.k.q.a(false);
        List internalFiles;
        if (index != null) {
            internalFiles = index.d("application/vnd.android.package-archive");
        } else {
            internalFiles = null;
        }

        index = e.g.a.d.b.k.q.a(true);
        List externalFiles;
        if (index != null) {
            externalFiles = index.d("application/vnd.android.package-archive");
        } else {
            externalFiles = null;
        }

        ArrayList<e.g.a.d.b.h.c_2> infos = (ArrayList) store.c(internalFiles, externalFiles, array);
        if (infos.size() > 0) {
            for (int position = 0; position < infos.size(); ++position) {
                e.g.a.d.b.h.c_2 info = infos.get(position);
                File file = new File(info.e0(), info.f0());
                long lastModified = file.lastModified();
                // The per-entry setting is in hours. For example, 24 gives 24 × 3,600,000 =
                // 86,400,000 ms. A missing value, 0 or a negative value falls back to one week.
                long expireMillis = e.g.a.d.b.m.a.d(info.b0()).b("download_file_expire_hours", 0) * DateUtils.HOUR_IN_MILLIS;
                if (expireMillis <= 0L) {
                    expireMillis = DateUtils.WEEK_IN_MILLIS;
                }

                // The age is measured from the file's last-modified time, so a file touched
                // recently survives even when the entry itself is old.
                if (file.isFile() && file.exists() && System.currentTimeMillis() - lastModified >= expireMillis) {
                    writeFlagAndDelete(file);
                    j.a(g$y.a()).m(info.b0());
                }
            }
        }
    }

    /**
     * Deletes the whole external cache directory tree, the directory included. A null context or a
     * missing external cache does nothing, and failures are only printed.
     */
    public static void clearExternalCache(Context context) {
        if (context != null) {
            File cacheDir = context.getExternalCacheDir();
            if (cacheDir != null) {
                try {
                    deleteFileTree(cacheDir.getPath());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Logs only while n.d.d is set; otherwise the throwable is dropped silently.
     */
    public static void logNpthError(Throwable throwable) {
        if (n.d.d) {
            Log.e("", "NPTH Catch Error", throwable);
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED or CONNECTING, so a link that is still
     * coming up also counts. A missing service, a null array or any thrown error gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
            if (allNetworkInfo != null) {
                for (NetworkInfo info : allNetworkInfo) {
                    if (info.getState() == NetworkInfo.State.CONNECTED
                            || info.getState() == NetworkInfo.State.CONNECTING) {
                        return true;
                    }
                }
            }
        } catch (Throwable ex) {
            Log.e("ignored", ex.toString());
        }
        return false;
    }

    /**
     * An empty or null path, or a path that does not exist, returns false without touching the
     * file system.
     */
    public static boolean deleteFileByPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        } else {
            File file = new File(path);
            return file.exists() && file.delete();
        }
    }

    /**
     * Printed only while n.d.d is set.
     */
    public static void logInfo(String message) {
        if (n.d.d) {
            Log.i("", message);
        }
    }

    /**
     * Removes a file, or a directory and everything under it. Return values of delete are ignored,
     * so partial failures go unreported. The child path is built from the original string, so each
     * child is joined with exactly one separator.
     */
    public static void deleteFileTree(String path) {
        File root = new File(path);
        if (root.exists()) {
            if (root.isFile()) {
                root.delete();
            } else {
                String[] names = root.list();
                if (names != null) {
                    // The loop runs one step past the last name. That extra step deletes the root,
                    // after all of its children have already been handled.
                    for (int index = 0; index <= names.length; ++index) {
                        String childPath;
                        if (index == names.length) {
                            root.delete();
                        } else if (names[index] != null) {
                            // Avoids a doubled separator when the caller passes a path ending in
                            // one, for example "/a/" plus "b" gives "/a/b".
                            if (path.endsWith(File.separator)) {
                                childPath = path + names[index];
                            } else {
                                childPath = path + File.separator + names[index];
                            }

                            File child = new File(childPath);
                            if (child.isFile()) {
                                child.delete();
                            }

                            if (child.isDirectory()) {
                                deleteFileTree(childPath);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Classifies the active network into WiFi, 2G-class, 3G-class, 4G-class and other mobile
     * subtypes, each with its own branch. The result is null when there is no available active
     * network, or when the type is neither WiFi nor mobile.
     */
    public static String getNetworkAccessType(Context context) {
        String result = null;
        NetworkInfo activeNetworkInfo;
        try {
            // A SecurityException, for example when the network-state permission is missing, is
            // logged and treated as having no active network.
            activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        } catch (SecurityException ex) {
            n0.b(ex);
            activeNetworkInfo = null;
        }

        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
            int type = activeNetworkInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                result = "";
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                switch (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        result = "";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        result = "";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                    // Subtype 19 is grouped with LTE and IWLAN in the same branch.
                    case 19:
                        result = "";
                        break;
                    default:
                        result = "";
                        break;
                }
            }
        }

        return result;
    }

    /**
     * Returns null for a null or empty path. Otherwise returns the file's lines joined together.
     * Any read failure closes the reader and is rethrown to the caller.
     */
    public static String readFileToString(String path) throws IOException {
        String result = null;
        BufferedReader reader = null;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            StringBuilder builder = new StringBuilder();

            try {
                reader = new BufferedReader(new FileReader(file));

                do {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }

                    // Line breaks are dropped, so a file holding "a" and "b" on two lines comes
                    // back as "ab".
                    builder.append(line);
                } while (true);
            } catch (Throwable ex) {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Throwable ignored) {
                    }
                }

                throw ex;
            }

            try {
                reader.close();
            } catch (Throwable ignored) {
            }

            result = builder.toString();
        }

        return result;
    }

    /**
     * Goes through the completed package downloads and removes those that are expired, or those
     * already installed at the same or a newer version. The expiry uses the
     * download_complete_file_expire_hours setting with the same one-week fallback as
     * clearExpiredDownloads.
     */
    public static void cleanCompletedDownloads() {
        ArrayList<e.g.a.d.b.h.c_2> infos = (ArrayList) j.a(g$y.a()).h("application/vnd.android.package-archive");
        if (!infos.isEmpty()) {
            for (int position = 0; position < infos.size(); ++position) {
                e.g.a.d.b.h.c_2 info = infos.get(position);
                if (info != null) {
                    String path = info.e_3 + File.separator + info.b_3;
                    File file = new File(path);
                    if (file.exists()) {
                        long age = System.currentTimeMillis() - file.lastModified();
                        // For example, a setting of 48 gives 172,800,000 ms; a file 50 hours old
                        // is past it, so it is deleted whether or not it is installed.
                        long expireMillis = e.g.a.d.b.m.a.d(info.b0()).b("download_complete_file_expire_hours", 0) * DateUtils.HOUR_IN_MILLIS;
                        if (expireMillis <= 0L) {
                            expireMillis = DateUtils.WEEK_IN_MILLIS;
                        }

                        boolean shouldDelete = true;
                        if (age < expireMillis) {
                            // a fresh file is only removed once the same or a newer version is installed
                            Context context = g$y.a();
                            boolean installed = false;
                            if (context != null && path != null && !TextUtils.isEmpty(path)) {
                                try {
                                    File apkFile = new File(path);
                                    if (apkFile.exists()) {
                                        PackageInfo archiveInfo = context.getPackageManager()
                                                .getPackageArchiveInfo(apkFile.getAbsolutePath(), 0);
                                        if (archiveInfo != null) {
                                            String packageName = archiveInfo.packageName;
                                            int versionCode = archiveInfo.versionCode;
                                            PackageInfo installedInfo = null;
                                            try {
                                                installedInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                                            } catch (PackageManager.NameNotFoundException ignored) {
                                            }

                                            // Example: if the archive has versionCode 12 and the
                                            // installed package has 12 or higher, the fresh file
                                            // is deleted; with 11 installed, or with nothing
                                            // installed, it is kept.
                                            installed = installedInfo != null && versionCode <= installedInfo.versionCode;
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    installed = false;
                                }
                            }

                            if (!installed) {
                                shouldDelete = false;
                            }
                        }

                        if (shouldDelete) {
                            writeFlagAndDelete(file);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only while debugEnabled is set; the message then goes out at error level with the banner
     * prefix that printError adds.
     */
    public static void logErrorIfDebug(String message) {
        if (debugEnabled) {
            printError(message);
        }
    }

    /**
     * printLog formats the message only when args is non-empty, so a format string with no
     * arguments is printed exactly as given.
     */
    public static void logErrorFormat(String format, Object... args) {
        printLog(Log.ERROR, null, format, args);
    }

    public static void logWarning(Throwable throwable) {
        if (n.d.d) {
            Log.w("", "NPTH Catch Error", throwable);
        }
    }

    /**
     * Case-sensitive exact matches; "post" in lower case returns false.
     */
    public static boolean hasRequestBody(String method) {
        return method.equals("POST") || method.equals("PUT") || method.equals("PATCH") || method.equals("PROPPATCH") || method.equals("REPORT");
    }

    /**
     * Adds up file lengths recursively. A path that cannot be listed, such as a regular file or an
     * unreadable directory, contributes 0.
     */
    public static long getFolderSize(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return 0L;
        } else {
            long size = 0L;

            for (File file : files) {
                long fileSize = file.isDirectory() ? getFolderSize(file) : file.length();
                size += fileSize;
            }

            return size;
        }
    }

    /**
     * Parses in GMT with the US locale. Any failure, including a null input, is logged and gives
     * 0, which parseCacheEntry treats as "no date".
     */
    public static long parseHttpDate(String dateStr) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            return format.parse(dateStr).getTime();
        } catch (Throwable ex) {
            s.b(ex, "Unable to parse dateStr: %s, falling back to 0", dateStr);
            return 0L;
        }
    }

    /**
     * Reads back the JSON written by saveRequestFile into a c_2, filling a from "url", b from
     * "body" and c from "encrypt" (default false). The dump_file value is read and then discarded.
     * Any failure, including a missing file or invalid JSON, gives null.
     */
    public static e.c.c.a.e.c_2 parseRequestConfig(String path) {
        try {
            String content = readFileToString(path);
            JSONObject object = new JSONObject(content);
            e.c.c.a.e.c_2 config = new e.c.c.a.e.c_2();
            config.a = object.optString("url");
            config.b = object.optJSONObject("body");
            object.optString("dump_file");
            config.c = object.optBoolean("encrypt", false);
            return config;
        } catch (Throwable ex) {
            return null;
        }
    }

    /**
     * A missing key reads as an empty string, and that or any non-numeric text fails to parse and
     * gives 0.
     */
    public static long optLong(JSONObject object, String key) {
        String value = object.optString(key);

        try {
            return Long.valueOf(value);
        } catch (NumberFormatException ex) {
            return 0L;
        }
    }

    /**
     * Falls back to a path under /data/data built from the package name when getFilesDir returns
     * null. When an exception is thrown, the fixed /sdcard/ path is returned instead.
     */
    @SuppressLint({"SdCardPath"})
    public static String getFilesDirPath(@NonNull Context context) {
        try {
            String filesDirPath = null;
            if (context.getFilesDir() != null) {
                filesDirPath = context.getFilesDir().getPath();
            } else {
                File dir = new File("/data/data/" + context.getPackageName() + "/files/");
                filesDirPath = dir.getPath();
            }

            if (filesDirPath != null) {
                return filesDirPath;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "/sdcard/";
    }

    /**
     * Builds an x event for the given name, success flag and serialized data. An empty name is
     * logged while n0.b is set, and returns null. If eventId is not a valid long, the failure is
     * logged and the event is still returned without that id being set.
     */
    public static x createJsEvent(String eventName, String eventId, boolean success, JSONObject data) {
        if (TextUtils.isEmpty(eventName)) {
            if (n0.b) {
                n0.a("WebViewJsUtil no event name, ignore " + eventName, null);
            }
            return null;
        }

        String dataStr = null;
        if (data != null) {
            dataStr = data.toString();
        }

        x webViewEvent = new x(eventName, success, dataStr);
        if (!TextUtils.isEmpty(eventName)) {
            try {
                webViewEvent.a_4 = Long.parseLong(eventId);
            } catch (NumberFormatException ex) {
                n0.b(ex);
            }
        }

        return webViewEvent;
    }

    public static void printError(String message) {
        Log.e("", "********* " + message);
    }

    public static void logWarnFormat(String format, Object... args) {
        printLog(Log.WARN, null, format, args);
    }

    /**
     * Picks an e1 implementation from device checks tested in a fixed order, so the first match
     * wins. The checks look at manufacturer and brand strings, static fields of c0, a flag from h1
     * and the string from e.c.a.e_2.a(). On releases up to P, only the class probe and
     * x0.c(context) decide, and the result may be null.
     */
    public static e1 createRomAdapter(Context context) {
        String manufacturer = Build.MANUFACTURER;
        boolean classFound = false;
        if (!TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase().contains("oppo")) {
            return new i1(new c0());
        } else if (c0.b != null && c0.a_4 != null && c0.c != null) {
            return new c0();
        } else if (h1.c_4.b().booleanValue()) {
            return new h1(context);
        } else if (e.c.a.e_2.a().toUpperCase().contains("")) {
            return new x0();
        } else if ("OnePlus".equalsIgnoreCase(Build.MANUFACTURER)) {
            return new i1();
        } else if (Build.BRAND != null && Build.BRAND.toLowerCase(Locale.ENGLISH).contains("")) {
            return new b1();
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if ("samsung".equalsIgnoreCase(Build.BRAND) || "samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
                return new k1();
            } else if (e.c.a.e_2.a().toUpperCase().contains("NUBIA")) {
                return new c1();
            } else {
                boolean vibeUi;
                // The build fingerprint is checked first. Only when it is empty is the incremental
                // build property read through a getprop process, and any failure there leaves the
                // value empty.
                String fingerprint = Build.FINGERPRINT;
                if (!TextUtils.isEmpty(fingerprint)) {
                    vibeUi = fingerprint.contains("VIBEUI_V2");
                } else {
                    String incremental = "";
                    BufferedReader reader = null;

                    try {
                        Process process = Runtime.getRuntime().exec("getprop ro.build.version.incremental");
                        reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                        incremental = reader.readLine();
                        process.destroy();
                    } catch (Throwable ignored) {
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }

                    vibeUi = !TextUtils.isEmpty(incremental) && incremental.contains("VIBEUI_V2");
                }

                if (vibeUi) {
                    return new a1();
                } else {
                    return e.c.a.e_2.a().toUpperCase().contains("ASUS") ? new f0() : new t0();
                }
            }
        } else {
            // The class probe sets classFound only when the class loads and has a non-empty name.
            // x0 is returned only when the probe failed and x0.c(context) accepts the device.
            try {
                if (Class.forName("").getName().length() > 0) {
                    classFound = true;
                }
            } catch (Exception ignored) {
            }

            return !classFound && x0.c(context) ? new x0() : null;
        }
    }

    /**
     * Includes every method that hasRequestBody accepts, plus several more that may carry a body
     * without needing one.
     */
    public static boolean permitsRequestBody(String method) {
        return hasRequestBody(method) || method.equals("OPTIONS") || method.equals("DELETE") || method.equals("PROPFIND") || method.equals("") || method.equals("LOCK");
    }

    /**
     * Builds a p queue that uses the given stack, or a new l when stack is null, with its cache
     * under a "reqQueue" directory. Any dispatcher threads already in fields i and h get e_3 set
     * and are interrupted before the method replaces them with new threads. It then starts the
     * replacements, so the caller receives a queue that is already running.
     */
    public static p newRequestQueue(Context context, e.c.b.b.h.a stack) {
        e.c.b.b.h.a httpStack = stack;
        if (httpStack == null) {
            httpStack = new l();
        }

        e.c.b.b.e.d_2 network = new e.c.b.b.e.d_2(httpStack);
        File cacheDir = new File(e.c.b.b.a.c(context), "reqQueue");
        p queue = new p(new e.c.b.b.e.j(cacheDir), network);
        e.c.b.b.e.h cacheDispatcher = queue.i;
        if (cacheDispatcher != null) {
            cacheDispatcher.e_3 = true;
            cacheDispatcher.interrupt();
        }

        m[] dispatchers = queue.h;

        for (m dispatcher : dispatchers) {
            if (dispatcher != null) {
                dispatcher.e_3 = true;
                dispatcher.interrupt();
            }
        }

        queue.i = new e.c.b.b.e.h(queue.c, queue.d, queue.e_3, queue.g);
        queue.i.start();

        // One new m is created for each slot of h, so the number of network threads stays the same
        // as the array length the queue was built with.
        for (int index = 0; index < queue.h.length; ++index) {
            m dispatcher = new m(queue.d, queue.f, queue.e_3, queue.g);
            queue.h[index] = dispatcher;
            dispatcher.start();
        }

        return queue;
    }

    /**
     * Synchronized so concurrent first calls create only one pool; every later call returns that
     * same instance.
     */
    public static synchronized ThreadPoolExecutor getCommonExecutor() {
        if (commonExecutor == null) {
            commonExecutor = new NamedThreadPool("common");
        }
        return commonExecutor;
    }

    /**
     * Converts response headers into a cache entry, returning null when Cache-Control contains
     * no-cache or no-store. Cache-Control, when present, decides the expiry times; otherwise
     * Expires minus Date is used; with neither, both times stay 0. Dates that fail to parse count
     * as 0.
     */
    public static e.c.b.b.h.b.a parseCacheEntry(e.c.b.b.e.n response) {
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.c;
        String header = headers.get("Date");
        long serverDate;
        if (header != null) {
            serverDate = parseHttpDate(header);
        } else {
            serverDate = 0L;
        }

        header = headers.get("Cache-Control");
        boolean hasCacheControl = false;
        long maxAge;
        long staleWhileRevalidate;
        boolean mustRevalidate;
        if (header != null) {
            String[] tokens = header.split(",", 0);
            maxAge = 0L;
            staleWhileRevalidate = 0L;
            mustRevalidate = false;

            for (int index = 0; index < tokens.length; ++index) {
                String token = tokens[index].trim();
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                }

                // A value that is not a number leaves the previous value in place, which starts at
                // 0.
                if (token.startsWith("max-age=")) {
                    try {
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (Exception ignored) {
                    }
                } else if (token.startsWith("stale-while-revalidate=")) {
                    try {
                        staleWhileRevalidate = Long.parseLong(token.substring(23));
                    } catch (Exception ignored) {
                    }
                } else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
                    mustRevalidate = true;
                }
            }

            hasCacheControl = true;
        } else {
            mustRevalidate = false;
            maxAge = 0L;
            staleWhileRevalidate = 0L;
        }

        header = headers.get("Expires");
        long serverExpires;
        if (header != null) {
            serverExpires = parseHttpDate(header);
        } else {
            serverExpires = 0L;
        }

        header = headers.get("Last-Modified");
        long lastModified;
        if (header != null) {
            lastModified = parseHttpDate(header);
        } else {
            lastModified = 0L;
        }

        String eTag = headers.get("ETag");
        long softExpire;
        long finalExpire;
        if (hasCacheControl) {
            // Example: max-age=60 with stale-while-revalidate=30 gives a soft expiry of now+60,000
            // ms and a final expiry of now+90,000 ms. must-revalidate or proxy-revalidate makes
            // the final expiry equal to the soft one.
            softExpire = now + maxAge * 1000L;
            if (mustRevalidate) {
                finalExpire = softExpire;
            } else {
                finalExpire = staleWhileRevalidate * 1000L + softExpire;
            }
        } else if (serverDate > 0L && serverExpires >= serverDate) {
            // Only the server's Date-to-Expires gap is added to local time, so a skewed device
            // clock does not shift the lifetime. An Expires value earlier than Date falls through
            // to 0.
            softExpire = now + (serverExpires - serverDate);
            finalExpire = softExpire;
        } else {
            softExpire = 0L;
            finalExpire = 0L;
        }

        e.c.b.b.h.b.a entry = new e.c.b.b.h.b.a();
        entry.a = response.a;
        entry.b = response.b;
        entry.c = eTag;
        entry.g = softExpire;
        entry.f = finalExpire;
        entry.d = serverDate;
        entry.e = lastModified;
        entry.h = headers;
        entry.i = response.d;
        return entry;
    }

    /**
     * Maps an event name to one of the target's URL lists and submits an UploadTask for each
     * non-blank URL to the common pool. An unknown event name, or a null or empty list, sends
     * nothing.
     */
    public static void dispatchEvent(String event, SlotTarget target) {
        List<String> urls = null;
        byte eventIndex;
        switch (event) {
            case "req":
                eventIndex = 0;
                break;
            case "onAdClick":
                eventIndex = 3;
                break;
            case "onAdLoaded":
                eventIndex = 1;
                break;
            case "onAdShow":
                eventIndex = 2;
                break;
            default:
                eventIndex = -1;
                break;
        }

        switch (eventIndex) {
            case 0:
                urls = target.eventRequest;
                break;
            case 1:
                urls = target.eventLoaded;
                break;
            case 2:
                urls = target.eventDisplay;
                break;
            case 3:
                urls = target.eventClick;
        }

        if (urls != null && !urls.isEmpty()) {
            for (String url : urls) {
                boolean valid;
                // URLs that are null, or that hold only whitespace, are skipped.
                if (url != null && !TextUtils.isEmpty(url.trim())) {
                    valid = true;
                } else {
                    valid = false;
                }

                if (valid) {
                    getCommonExecutor().execute(new UploadTask(target, url));
                }
            }
        }
    }

    /**
     * Placed under the directory from getFilesDirPath, so it shares that method's fallbacks.
     */
    public static File getCrashLogDir(@NonNull Context context) {
        String filesDirPath = getFilesDirPath(context);
        return new File(filesDirPath, "CrashLogJava");
    }

    /**
     * Returns the stored Application once initApplication has set it. Otherwise it obtains it by
     * reflection through the object returned by lifecycle.b(), stores it, and throws
     * NullPointerException if it is still null. It then resolves the process name, trying /proc
     * cmdline, running processes and reflection in that order, but the name is only used in the
     * log line.
     */
    public static Application getApplication() {
        Application current = AppUtils.application;
        if (current != null) {
            return current;
        }

        e.b.a.a.m lifecycle = e.b.a.a.m.g;
        Application reflected = null;
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = lifecycle.b();
            Object result = activityThreadClass.getMethod("getApplication").invoke(activityThread);
            if (result != null) {
                reflected = (Application) result;
            }
        } catch (InvocationTargetException ex) {
            ex.printStackTrace();
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        }

        // The recursive getApplication calls below rely on this having stored the Application;
        // they return at the first check instead of recursing again.
        initApplication(reflected);
        if (application == null) {
            throw new NullPointerException("reflect failed.");
        }

        String reflectedName = "";
        String processName;

        // The first line of /proc/<pid>/cmdline is taken as the process name; any failure leaves
        // it empty, so the next lookup is tried.
        try {
            File cmdline = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
            BufferedReader reader = new BufferedReader(new FileReader(cmdline));
            processName = reader.readLine().trim();
            reader.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            processName = "";
        }

        // Searches the running processes for the entry whose pid matches this process and whose
        // name is non-null; when none is found, processName is set empty.
        if (TextUtils.isEmpty(processName)) {
            found:
            {
                search:
                try {
                    ActivityManager activityManager = (ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE);
                    if (activityManager != null) {
                        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
                        if (processes != null && processes.size() != 0) {
                            int myPid = android.os.Process.myPid();
                            Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();

                            ActivityManager.RunningAppProcessInfo info;
                            do {
                                if (!iterator.hasNext()) {
                                    break search;
                                }

                                info = iterator.next();
                            } while (info.pid != myPid || info.processName == null);

                            processName = info.processName;
                            break found;
                        }
                    }
                } catch (Exception ignored) {
                }

                processName = "";
            }

            // The last lookup reads mLoadedApk and then mActivityThread by reflection and calls
            // getProcessName on the result; any failure leaves the name empty.
            if (TextUtils.isEmpty(processName)) {
                try {
                    Application app = getApplication();
                    Field loadedApkField = app.getClass().getField("mLoadedApk");
                    loadedApkField.setAccessible(true);
                    Object loadedApk = loadedApkField.get(app);
                    Field activityThreadField = loadedApk.getClass().getDeclaredField("mActivityThread");
                    activityThreadField.setAccessible(true);
                    Object activityThread = activityThreadField.get(loadedApk);
                    reflectedName = (String) activityThread.getClass().getDeclaredMethod("getProcessName").invoke(activityThread);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                processName = reflectedName;
            }
        }

        Log.i("Utils", processName + " reflect app success.");
        return application;
    }

    /**
     * Maps the active network to a b_2 value, then to a label. WiFi is checked first. The listed
     * 3G subtypes map to MOBILE_3G and LTE to MOBILE_4G. Any other mobile subtype, and any
     * non-WiFi, non-mobile type, maps to MOBILE. With no available network the value stays NONE.
     */
    public static String getNetworkTypeName(Context context) {
        e.c.c.a.o.b.b_2 networkType = e.c.c.a.o.b.b_2.NONE;
        e.c.c.a.o.b.b_2 mobile = e.c.c.a.o.b.b_2.MOBILE;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                    int type = activeNetworkInfo.getType();
                    if (type == ConnectivityManager.TYPE_WIFI) {
                        networkType = e.c.c.a.o.b.b_2.WIFI;
                    } else if (type == ConnectivityManager.TYPE_MOBILE) {
                        int subtype = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
                        if (subtype != TelephonyManager.NETWORK_TYPE_UMTS
                                && subtype != TelephonyManager.NETWORK_TYPE_EVDO_0
                                && subtype != TelephonyManager.NETWORK_TYPE_EVDO_A
                                && subtype != TelephonyManager.NETWORK_TYPE_HSDPA
                                && subtype != TelephonyManager.NETWORK_TYPE_HSUPA
                                && subtype != TelephonyManager.NETWORK_TYPE_HSPA
                                && subtype != TelephonyManager.NETWORK_TYPE_EVDO_B
                                && subtype != TelephonyManager.NETWORK_TYPE_EHRPD
                                && subtype != TelephonyManager.NETWORK_TYPE_HSPAP) {
                            if (subtype == TelephonyManager.NETWORK_TYPE_LTE) {
                                networkType = e.c.c.a.o.b.b_2.MOBILE_4G;
                            } else {
                                networkType = mobile;
                            }
                        } else {
                            networkType = e.c.c.a.o.b.b_2.MOBILE_3G;
                        }
                    } else {
                        networkType = mobile;
                    }
                }
            }
        } catch (Throwable ex) {
            // Any error during detection, for example a missing permission, is reported as MOBILE
            // rather than NONE.
            networkType = mobile;
        }

        try {
            // WIFI and MOBILE return the labels shown; the other values return their own literals.
            switch (networkType) {
                case WIFI:
                    return "wifi";
                case NONE:
                    return "";
                case MOBILE_3G:
                    return "";
                case MOBILE_4G:
                    return "";
                case MOBILE:
                    return "mobile";
                default:
                    break;
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Acts only on the first non-null Application; later calls, and calls with null, do nothing.
     * It clears a_4 on lifecycle and registers lifecycle for activity callbacks. It then runs an
     * e.b.a.a.a task on the executor stored in i.b under keys -2 and 5, creating and storing that
     * executor on first use.
     */
    public static void initApplication(Application app) {
        if (application == null && app != null) {
            application = app;
            e.b.a.a.m lifecycle = e.b.a.a.m.g;
            lifecycle.a_4.clear();
            getApplication().registerActivityLifecycleCallbacks(lifecycle);
            Runnable[] tasks = new Runnable[]{new e.b.a.a.a()};

            for (int index = 0; index < tasks.length; ++index) {
                Runnable task = tasks[index];
                ExecutorService service;
                // Locking i.b makes the lookup and insert of the executor map atomic, so two
                // threads cannot each create a pool for the same keys.
                synchronized (i.b) {
                    Map<Integer, ExecutorService> pools = i.b.get(-2);
                    if (pools == null) {
                        ConcurrentHashMap<Integer, ExecutorService> newPools = new ConcurrentHashMap<>();
                        service = ((i.b) null).a(-2, 5);
                        newPools.put(5, service);
                        i.b.put(-2, newPools);
                    } else {
                        service = pools.get(5);
                        if (service == null) {
                            service = ((i.b) null).a(-2, 5);
                            pools.put(5, service);
                        }
                    }
                }

                service.execute(task);
            }
        }
    }

    /**
     * Joins m() and o() with "?" only when o() is non-null; for example "/a" and "x=1" give
     * "/a?x=1".
     */
    public static String buildUrl(e.c.b.a.b.x url) {
        String path = url.m();
        String query = url.o();
        String result = path;
        if (query != null) {
            result = path + "?" + query;
        }

        return result;
    }

    /**
     * Builds the ads for one slot type from config. It needs both the strategy and the mediation
     * lists to be non-empty. Slot entries become SlotTargets carrying media ids, event URL lists
     * and the session label as appId. Each target becomes the ad class chosen by its media type.
     * Returns null when config is null or no strategy matches; an unknown media type is logged and
     * skipped.
     */
    public static List<ProxiedAd> buildSlotList(int slotType, AdSession session, AdSlotConfigEntity config) {
        ArrayList<ProxiedAd> ads = null;
        if (config == null) {
            return null;
        }

        List<StrategyEntity> strategies = config.strategy;
        List<MediationEntity> mediations = config.mediation;
        ArrayList<SlotTarget> targets;
        if (strategies != null && !strategies.isEmpty() && mediations != null && !mediations.isEmpty()) {
            List<SlotListEntity> slots = null;
            // The loop does not stop at a match, so when several strategies have the same
            // slotType, the last one's slot list is used.
            for (StrategyEntity strategy : config.strategy) {
                if (strategy.slotType == slotType) {
                    slots = strategy.slotList;
                }
            }

            if (slots != null) {
                targets = new ArrayList<>(strategies.size());
                for (int index = 0; index < slots.size(); ++index) {
                    SlotListEntity slot = slots.get(index);
                    SlotTarget target = new SlotTarget();
                    target.index = index;
                    String mediaType = target.mediaType = slot.mediaType;
                    target.slotMappingId = slot.slot;
                    target.slotType = slotType;
                    // For the "jalrara" media type the slot field serves as the id; every other
                    // type uses slotId.
                    target.slotId = "jalrara".equals(mediaType) ? slot.slot : slot.slotId;
                    targets.add(target);
                }

                for (SlotTarget target : targets) {
                    for (MediationEntity mediation : mediations) {
                        String mediaType = target.mediaType;
                        // The first mediation with an equal media type supplies mediaId; a target
                        // with no match keeps its default mediaId.
                        if (mediaType != null && mediaType.equals(mediation.mediaType)) {
                            target.mediaId = mediation.mediaId;
                            break;
                        }
                    }
                }

                // Every target gets references to the same four URL lists from check, and
                // dispatchEvent later reads them.
                if (config.check != null) {
                    for (SlotTarget target : targets) {
                        AdSlotConfigEntity.CheckEntity check = config.check;
                        target.eventRequest = check.eventRequest;
                        target.eventLoaded = check.eventLoaded;
                        target.eventDisplay = check.eventDisplay;
                        target.eventClick = check.eventClick;
                    }
                }
            } else {
                targets = null;
            }
        } else {
            targets = null;
        }

        if (targets != null) {
            ads = new ArrayList<>(targets.size());
            for (SlotTarget target : targets) {
                target.appId = session.label;
                String mediaType = target.mediaType;
                byte mediaIndex = -1;
                switch (mediaType == null ? "" : mediaType) {
                    case "jalrara":
                        mediaIndex = 3;
                        break;
                    case "bqt":
                        mediaIndex = 2;
                        break;
                    case "csj":
                        mediaIndex = 1;
                        break;
                    case "ylh":
                        mediaIndex = 0;
                        break;
                    default:
                        break;
                }

                if (mediaIndex != 0) {
                    if (mediaIndex != 1) {
                        if (mediaIndex != 2) {
                            if (mediaIndex != 3) {
                                // The warning reads "unknown media type" and is logged only while
                                // OctopusLog.enabled is set; no ad is added for that target.
                                if (OctopusLog.enabled) {
                                    OctopusLog.warn("未知的媒体类型：" + target.mediaType);
                                }
                            } else {
                                ads.add(new JalraraAd(session, target));
                            }
                        } else {
                            ads.add(new BaiduSplashAd(session, target));
                        }
                    } else {
                        ads.add(new ToutiaoSplashAd(session, target));
                    }
                } else {
                    ads.add(new GdtSplashAd(session, target));
                }
            }
        }

        return ads;
    }

    /**
     * Creates dir when missing and writes url, body, an empty dump_file and the encrypt flag as
     * JSON, overwriting any existing file. parseRequestConfig reads this format back. JSON and IO
     * errors are only printed, and the path is returned even when writing failed.
     */
    public static String saveRequestFile(File dir, String fileName, String url, JSONObject body, boolean encrypt) {
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(dir, fileName);
        JSONObject object = new JSONObject();

        try {
            object.put("url", url);
            object.put("body", body);
            object.put("dump_file", "");
            object.put("encrypt", encrypt);
            writeStringToFile(file, object.toString(), false);
        } catch (JSONException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return file.getAbsolutePath();
    }

    /**
     * Does nothing when n.a reports that both the language and the country already match the
     * current locale. For an Application context, the ContextWrapper base is also swapped by
     * reflection for one created from the new configuration, and a failure of that step is
     * ignored. The shared Resources are then updated in place.
     */
    public static void setLocale(Context context, Locale locale) {
        boolean same = false;
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale current = configuration.locale;
        if (e.b.a.a.n.a(locale.getLanguage(), current.getLanguage()) && e.b.a.a.n.a(locale.getCountry(), current.getCountry())) {
            same = true;
        }

        if (!same) {
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            configuration.setLocale(locale);
            if (context instanceof Application) {
                Context localized = context.createConfigurationContext(configuration);

                try {
                    Field baseField = ContextWrapper.class.getDeclaredField("mBase");
                    baseField.setAccessible(true);
                    baseField.set(context, localized);
                } catch (Exception ignored) {
                }
            }

            resources.updateConfiguration(configuration, displayMetrics);
        }
    }

    /**
     * Signs the text from + "|" + timestamp with HMAC-SHA1 using secret as the key, and
     * Base64-encodes the result without line breaks. Both strings are encoded with the platform
     * default charset. On any failure the exception is printed and an empty result is returned.
     */
    public static String signHmacSha1(String from, String timestamp, @NonNull String secret) {
        String data = from + "|" + timestamp;

        try {
            byte[] dataBytes = data.getBytes();
            byte[] keyBytes = secret.getBytes();
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(keySpec);
            return Base64.encodeToString(mac.doFinal(dataBytes), Base64.NO_WRAP);
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Unchecked cast: null when the RecyclerView has no adapter, and a ClassCastException when its
     * adapter is not a ListAdapter.
     */
    @Nullable
    public static final <DATA> ListAdapter<DATA> getRecyclerAdapter(@NotNull RecyclerView recyclerView) {
        return (ListAdapter<DATA>) recyclerView.getAdapter();
    }

    /**
     * Looks for a StackOverflowError in the cause chain, checking at most 22 throwables: the loop
     * tests depths 0 to 21 before it gives up. This limit also ends the search on a chain that
     * loops back on itself. If one is found, printThrowable caps the frame count; otherwise the
     * standard printer is used. A failure while printing gives an empty result.
     */
    @NonNull
    public static String getStackTraceString(@NonNull Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        boolean stackOverflow = false;
        int depth = 0;

        Throwable current;
        for (current = throwable; !stackOverflow && current != null; ++depth) {
            if (current instanceof StackOverflowError) {
                stackOverflow = true;
            } else {
                if (depth > 20) {
                    break;
                }

                current = current.getCause();
            }
        }

        String result;
        try {
            if (stackOverflow) {
                printThrowable(throwable, printWriter);
            } else {
                throwable.printStackTrace(printWriter);
            }

            result = stringWriter.toString();
        } catch (Exception ex) {
            result = "";
        } finally {
            printWriter.close();
        }

        return result;
    }

    /**
     * Reads the charset parameter from Content-Type, skipping the first segment, which holds the
     * media type. For example, "text/html; charset=UTF-8" gives "UTF-8". The name match is
     * case-sensitive, and a missing header or parameter returns defaultCharset.
     */
    public static String getCharset(Map<String, String> headers, String defaultCharset) {
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            String[] params = contentType.split(";", 0);

            for (int index = 1; index < params.length; ++index) {
                String param = params[index].trim();
                String[] pair = param.split("=", 0);
                if (pair.length == 2 && pair[0].equals("charset")) {
                    return pair[1];
                }
            }
        }

        return defaultCharset;
    }

    /**
     * Collects every thread's stack into JSON with the total thread count. A thread is skipped
     * when its name is in m$e.a or starts with one of its entries, or when it equals, starts with
     * or ends with excludedName. Threads with an empty frame array are dropped, and any error
     * returns null.
     */
    @androidx.annotation.Nullable
    public static JSONObject getAllThreadStacks(String excludedName) {
        try {
            Map<Thread, StackTraceElement[]> stackTraces = Thread.getAllStackTraces();
            JSONObject result = new JSONObject();
            if (stackTraces == null) {
                return null;
            }
            result.put("thread_all_count", stackTraces.size());
            JSONArray threads = new JSONArray();
            for (Map.Entry<Thread, StackTraceElement[]> entry : stackTraces.entrySet()) {
                JSONObject threadObject = new JSONObject();
                Thread thread = entry.getKey();
                String name = thread.getName();
                Set<String> whitelist = m$e.a;
                boolean ignored;
                if (whitelist.contains(name)) {
                    ignored = true;
                } else {
                    ignored = false;
                    for (String prefix : whitelist) {
                        if (!TextUtils.isEmpty(name) && name.startsWith(prefix)) {
                            ignored = true;
                            break;
                        }
                    }
                }

                // A null excludedName turns off the name-based exclusion; only the m$e.a check
                // applies then.
                if (!ignored && (excludedName == null || !excludedName.equals(name) && !name.startsWith(excludedName) && !name.endsWith(excludedName))) {
                    threadObject.put("thread_name", thread.getName() + "(" + thread.getId() + ")");
                    StackTraceElement[] frames = entry.getValue();
                    boolean include = true;
                    if (frames != null) {
                        JSONArray frameArray = new JSONArray();

                        for (StackTraceElement element : frames) {
                            frameArray.put(element.getClassName() + "." + element.getMethodName() + "("
                                    + element.getLineNumber() + ")");
                        }

                        threadObject.put("thread_stack", frameArray);
                        // A thread whose stack array is empty is not added, but a null array still
                        // adds the thread, with its name and no stack.
                        include = frameArray.length() > 0;
                    }

                    if (include) {
                        threads.put(threadObject);
                    }
                }
            }

            result.put("thread_stacks", threads);
            return result;
        } catch (Throwable ex) {
            return null;
        }
    }

    /**
     * Sets HttpsURLConnection's process-wide default socket factory to the one from
     * SSLContext.getDefault(); any error is logged.
     */
    @Deprecated
    public static void allowAllSsl() {
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(SSLContext.getDefault().getSocketFactory());
        } catch (Throwable ex) {
            Log.e("HTTPSTrustManager", "allowAllSSL error: ", ex);
        }
    }

    /**
     * Formats message only when args is non-empty. With a throwable, a null message is replaced by
     * the throwable's message, which is then combined with its stack trace string. The result is
     * written at the given priority.
     */
    public static void printLog(int priority, Throwable throwable, String message, Object... args) {
        if (args.length > 0) {
            message = String.format(message, args);
        }

        if (throwable != null) {
            if (message == null) {
                message = throwable.getMessage();
            }

            message = String.format("", message, Log.getStackTraceString(throwable));
        }

        Log.println(priority, "", message);
    }

    /**
     * Runs InitEntry only while JLibrary.context is null, so repeated calls after a successful
     * first one do nothing.
     */
    public static void initMiitLibrary(Context context) {
        if (JLibrary.context == null) {
            JLibrary.InitEntry(context);
        }
    }

    /**
     * Only type 1 puts the config into the map; for any other type an empty map is still passed
     * on. All exceptions are swallowed.
     */
    public static void saveTncConfig(Context context, int type, String config) {
        try {
            LinkedHashMap data = new LinkedHashMap();
            if (type == 1) {
                data.put("tnc_config", config);
            }

            e.c.b.b.f.c_2.a("MultiProcessFileUtils", "saveData = " + config);
            e.c.b.b.a.a().a(context, data);
        } catch (Exception ignored) {
        }
    }

    /**
     * Appends one line, made of the current millis, the tag and the message with null shown as
     * "null", to crash_history in the files directory. IO errors are only printed.
     */
    public static void recordCrashHistory(Context context, String tag, String message) {
        try {
            String line = System.currentTimeMillis() + " " + (tag == null ? "null" : tag) + " "
                    + (message == null ? "null" : message) + "\n";
            writeStringToFile(new File(getFilesDirPath(context), "crash_history"), line, true);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends a signed download event only when g$y.e_3 is set and the upload_secret_key setting is
     * non-empty. The signature covers the from value and the current millis, using signHmacSha1.
     * The event carries the id, log extra, download URL and a nested request_info string. Any
     * exception is swallowed.
     */
    public static void reportDownloadEvent(e.g.a.d.b.h.c_2 info, long id, String logExtra, String packageName) {
        if (g$y.e_3 == null) {
            return;
        }
        String secret = g$y.t().optString("upload_secret_key");
        if (TextUtils.isEmpty(secret)) {
            return;
        }

        try {
            HashMap params = new HashMap();
            if (g$y.h == null) {
                e.g.a.a.a.e.a.a_2 source = new e.g.a.a.a.e.a.a_2();
                g$y.h = new e.g.a.a.a.e.a(source);
            }

            // g$y.h is created on first use, so later reports reuse the same from value.
            String from = g$y.h.a;
            params.put("from", from);
            String timestamp = String.valueOf(System.currentTimeMillis());
            params.put("timestamp", timestamp);
            params.put("signature", signHmacSha1(from, timestamp, secret));
            JSONObject event = new JSONObject();
            event.put("", id);
            event.put("log_extra", logExtra);
            event.put("download_url", info.d);
            JSONObject requestInfo = new JSONObject();
            requestInfo.put("app_name", info.d0());
            requestInfo.put("package_name", packageName);
            requestInfo.put("package_size", info.U);
            List<f_2> headers = info.i;
            if (headers != null && !headers.isEmpty()) {
                for (f_2 header : headers) {
                    // Only the first header named exactly User-Agent is copied.
                    if (TextUtils.equals(header.a, "User-Agent")) {
                        requestInfo.put("User-Agent", header.b);
                        break;
                    }
                }
            }

            event.put("request_info", requestInfo.toString());
            params.put("info", event.toString());
            ((o.a) null).a.c(new e.g.a.c.g$o.a(params));
        } catch (Exception ignored) {
        }
    }

    /**
     * Printed only while debugEnabled is set, with the same banner prefix as printError.
     */
    public static void logDebug(String message) {
        if (debugEnabled) {
            Log.d("", "********* " + message);
        }
    }

    /**
     * Checked before any formatting, so disabled verbose logging costs no String.format call.
     */
    public static void logVerboseFormat(String format, Object... args) {
        if (verbose) {
            printLog(Log.DEBUG, null, format, args);
        }
    }

    // Overwrites the file with a marker before deleting it.
    public static void writeFlagAndDelete(File file) {
        FileOutputStream stream = null;

        try {
            stream = new FileOutputStream(file);
            stream.write("1".getBytes());
            stream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception closeEx) {
                    closeEx.printStackTrace();
                }
            }
        } catch (Throwable ex) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception closeEx) {
                    closeEx.printStackTrace();
                }
            }
            throw ex;
        }

        // Reached after a normal write, or after a caught Exception, so the file is removed even
        // when the write failed. A non-Exception Throwable is rethrown before this line and skips
        // the deletion.
        file.delete();
    }

    /**
     * Empty content writes nothing and does not create the file or its directories. Otherwise the
     * parent directories are created and the content is written, in the platform default charset,
     * either appended or overwriting. Write errors close the stream and are rethrown; close errors
     * are ignored.
     */
    public static void writeStringToFile(@NonNull File file, @NonNull String content, boolean append) throws IOException {
        if (!TextUtils.isEmpty(content)) {
            file.getParentFile().mkdirs();
            FileOutputStream stream = null;

            try {
                stream = new FileOutputStream(file, append);
                stream.write(content.getBytes());
                stream.flush();
            } catch (Throwable ex) {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Throwable ignored) {
                    }
                }
                throw ex;
            }

            try {
                stream.close();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * A null zip file is ignored, and an IOException on close is swallowed.
     */
    public static void closeZipFile(ZipFile zipFile) {
        if (zipFile == null) {
            return;
        }

        try {
            zipFile.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Same contract as closeZipFile for any Closeable: null is ignored and an IOException on close
     * is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Asks ActivityThread.currentApplication by reflection on every call, with no caching and
     * without touching the application field. Any failure gives null.
     */
    @SuppressLint({"PrivateApi"})
    public static Application currentApplication() {
        Application app;
        try {
            app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Throwable ex) {
            app = null;
        }
        return app;
    }

    /**
     * Reads ActivityThread's mActivities map by reflection: a HashMap before KitKat, an ArrayMap
     * after. It returns the activity of the first record, in map iteration order, whose paused
     * field is false. Returns null when the map is empty, when no record is unpaused, or on any
     * reflection error.
     */
    @SuppressLint({"PrivateApi"})
    public static Activity getCurrentActivity() {
        try {
            Class objClass = Class.forName("android.app.ActivityThread");
            Object activityThread = objClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = objClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                activities = (HashMap) activitiesField.get(activityThread);
            } else {
                activities = (ArrayMap) activitiesField.get(activityThread);
            }
            if (activities.size() < 1) return null;
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(activityRecord);
                    return activity;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for null input, otherwise two lowercase hex digits per byte.
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null)
            return null;
        final char[] hexArray = "0123456789abcdef".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; ++j) {
            // Masking with 255 makes negative bytes positive. For example, byte -85 becomes 171,
            // whose high nibble 10 gives 'a' and low nibble 11 gives 'b'.
            int v = bytes[j] & 255;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 15];
        }
        return new String(hexChars);
    }
}
