/*
 * Turns a bid response, delivered as a Message, into a shown image ad and handles its click.
 * handleMessage checks that there is a first bid, stores it on the task and fetches that bid's
 * first image on the download pool. The bitmap is posted back to this handler, so show runs on the
 * main thread. show puts the image into the task's container and reports the view. onClick reports
 * the click, then opens a deeplink, starts an APK download or opens the click URL. Each failure
 * reaches the task's listener with its own AdError.
 */
package app.sdk.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import app.dalsanex.ApkDownloader;
import app.sdk.core.util.Utils;
import app.util.AppUtils;
import app.web.DownloadExecutor;

import com.jalrara.spaa.entity.ResponseEntity;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import spaa.core.AdLoader;
import spaa.core.error.AdError;

/**
 * Gets the parsed bid response on the main thread and shows the first bid's first image in the
 * task's container.
 */
public class ResponseHandler extends Handler {

    public final AdLoader task;

    public ResponseHandler(AdLoader task) {
        // Bound to the main looper, so handleMessage and the runnables posted from the fetch
        // thread both run where views may be touched.
        super(Looper.getMainLooper());
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        ResponseEntity response = (ResponseEntity) msg.obj;
        // No message object, no seatbid, or an empty first seatbid all count as no fill. Later
        // seatbids are never looked at.
        if (response == null || response.getSeatbidCount() == 0
                || response.getSeatbid().get(0).getBidCount() == 0) {
            task.listener.onAdFailedToLoad(AdError.NO_FILL_ERROR);
            return;
        }
        ResponseEntity.Bid bid = response.getSeatbid().get(0).getBid().get(0);
        // Stored before the fetch because show and onClick read task.bid later.
        task.bid = bid;
        List<ResponseEntity.Image> images = bid.getImages();
        // Only the first image is used. A bid with no images, or whose first image has no URL, is
        // reported as NO_SUPPORT, not as no fill.
        String url = images == null || images.isEmpty() ? null : images.get(0).getUrl();
        if (Utils.isEmpty(url)) {
            task.listener.onAdFailedToLoad(AdError.NO_SUPPORT);
            return;
        }
        // the image is fetched off the main thread and shown back on it
        DownloadExecutor.obtainExecutor().execute(() -> {
            Bitmap bitmap = null;
            // try-with-resources closes the stream even when the fetch fails. decodeStream returns
            // null for data it can't decode, and show reports that null as MAT_ERR.
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                if (AppUtils.debugEnabled) {
                    AppUtils.printError("image fetch failed: " + e);
                }
            }
            final Bitmap image = bitmap;
            // post hands the bitmap to this handler's main looper, so the views are changed on the
            // UI thread.
            post(() -> show(image));
        });
    }

    public void show(Bitmap image) {
        if (image == null) {
            task.listener.onAdFailedToLoad(AdError.MAT_ERR);
            return;
        }
        ImageView view = new ImageView(task.container.getContext());
        view.setImageBitmap(image);
        view.setOnClickListener(v -> onClick());
        // Removing the old children first leaves the new ad as the container's only child.
        task.container.removeAllViews();
        task.container.addView(view);
        // View tracking fires only after the image is in the container.
        Utils.report(task.context, task.bid.getCheck_views(), null);
    }

    /** Opens the deeplink when the device can, else downloads the APK, else opens the click url. */
    public void onClick() {
        ResponseEntity.Bid bid = task.bid;
        Context context = task.context;
        Utils.report(context, bid.getCheck_clicks(), null);
        if (!Utils.isEmpty(bid.getDeeplink_url())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bid.getDeeplink_url()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The deeplink opens only if some activity resolves it, and its success URLs are
            // reported only then. Otherwise the code falls through to the APK download or the
            // click URL.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                Utils.report(context, bid.getCheck_success_deeplinks(), null);
                return;
            }
        }
        if (!Utils.isEmpty(bid.getAndroid_url())) {
            DownloadExecutor.obtainExecutor().execute(new ApkDownloader(task));
        } else if (!Utils.isEmpty(bid.getClick_url())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bid.getClick_url()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
