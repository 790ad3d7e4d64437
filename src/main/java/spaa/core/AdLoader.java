/*
 * Gathers device and app details from the Android context into an ad request. AdLoaderBuilder's
 * constructor does all the collecting, including screen size, device ids, user agent, network
 * type, location and app version. It fills a RequestEntity builder and stamps it with an id from a
 * generator that all loaders share. Screen size and user agent are cached in DeviceInfo statics,
 * so later builders reuse them. AdLoader then builds that request once and keeps the context, tag
 * id and container.
 */
package spaa.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;

import app.ad.sdk.AdListener;
import app.util.AppUtils;
import app.ad.sdk.location.LocationInfo;
import app.ad.util.DeviceInfo;
import app.ad.util.IdGenerator;
import app.ad.util.NetworkUtil;

import com.jalrara.spaa.entity.RequestEntity;
import com.jalrara.spaa.entity.ResponseEntity;

import java.util.Locale;

public final class AdLoader {
    /**
     * Static and shared by every builder; the first builder with a non-null context creates it,
     * and all later request ids come from it.
     */
    public static volatile IdGenerator idGenerator;
    public String tagId;
    public RequestEntity request;
    public Context context;
    /**
     * Neither bid nor listener is set by the constructor, so both start as null.
     */
    public ResponseEntity.Bid bid;
    public AdListener listener;
    public ViewGroup container;

    /**
     * The tag id is read back from the built request, so it is whatever the caller put on the
     * builder's requestBuilder.
     */
    public AdLoader(AdLoaderBuilder builder) {
        context = builder.context;
        request = builder.requestBuilder.build();
        tagId = request.getTagId();
        container = builder.container;
    }

    public static final class AdLoaderBuilder {
        public Context context;

        public RequestEntity.Device device;

        public RequestEntity.App app;

        public ViewGroup container;

        /**
         * The constructor adds device, app and id to this builder; callers may set further fields
         * before AdLoader builds it.
         */
        public RequestEntity.RequestEntityBuilder requestBuilder = RequestEntity.builder();

        public AdLoaderBuilder(Context context) {
            // With a null context nothing is gathered: context stays null and requestBuilder has
            // no device, app or id.
            if (context == null) {
                return;
            }
            // The later lookups use the application context; the telephony lookup below still uses
            // the passed context.
            this.context = context.getApplicationContext();
            // Creates the shared generator on first use.
            if (null == idGenerator) {
                idGenerator = new IdGenerator(5L, 5L);
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Devices with no phone radio report "tv", all others "phone", sent as devicetype.
            AppUtils.deviceType = telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE
                    ? "tv" : "phone";
            if (device == null) {
                RequestEntity.Device.DeviceBuilder deviceBuilder = RequestEntity.Device.builder()
                        .devicetype(AppUtils.deviceType)
                        .make(DeviceInfo.getManufacturer())
                        .model(Build.MODEL)
                        .os("android")
                        .osv(Build.VERSION.RELEASE);

                // Screen size is cached in DeviceInfo after the first lookup; -1 when no window manager is available
                int width;
                // Worked case: on first use screenWidth is 0, so this lookup fills both cached
                // sizes, and the height block then finds screenHeight nonzero and reads the cache.
                // With no window manager, both blocks try the lookup and both send -1.
                if (DeviceInfo.screenWidth == 0) {
                    WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
                    if (windowManager == null) {
                        width = -1;
                    } else {
                        Point point = new Point();
                        windowManager.getDefaultDisplay().getRealSize(point);
                        DeviceInfo.screenWidth = point.x;
                        DeviceInfo.screenHeight = point.y;
                        width = DeviceInfo.screenWidth;
                    }
                } else {
                    width = DeviceInfo.screenWidth;
                }
                deviceBuilder = deviceBuilder.w(width);

                int height = -1;
                if (DeviceInfo.screenHeight == 0) {
                    WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
                    if (windowManager != null) {
                        Point point = new Point();
                        windowManager.getDefaultDisplay().getRealSize(point);
                        DeviceInfo.screenWidth = point.x;
                        DeviceInfo.screenHeight = point.y;
                        height = DeviceInfo.screenHeight;
                    }
                } else {
                    height = DeviceInfo.screenHeight;
                }
                deviceBuilder = deviceBuilder.h(height);

                String imei = (String) DeviceInfo.deviceIds.get("IMEI");
                // A missing IMEI or OAID is sent as an empty string, not null.
                deviceBuilder = deviceBuilder.imei(imei == null ? "" : imei);
                String oaid = (String) DeviceInfo.deviceIds.get("OAID");
                deviceBuilder = deviceBuilder.oaid(oaid == null ? "" : oaid)
                        .ppi(Resources.getSystem().getDisplayMetrics().densityDpi)
                        .pxratio(Resources.getSystem().getDisplayMetrics().density)
                        .language(Locale.getDefault().getLanguage())
                        .connectiontype(NetworkUtil.getNetworkType(this.context).type)
                        .device_id(Build.DEVICE)
                        .mac(DeviceInfo.getMacAddress(this.context));

                // The default user agent is fetched once and then reused from DeviceInfo.
                if (DeviceInfo.userAgent == null) {
                    DeviceInfo.userAgent = WebSettings.getDefaultUserAgent(this.context);
                }
                deviceBuilder = deviceBuilder.ua(DeviceInfo.userAgent);

                // Location is optional: any exception leaves geo unset while the device is still
                // built, and the message is logged only in debug mode.
                try {
                    LocationInfo locationInfo = new LocationInfo();
                    locationInfo.init(this.context);
                    deviceBuilder.geo(RequestEntity.Geo.builder()
                            .lat(locationInfo.lat)
                            .lon(locationInfo.lon)
                            .utcoffset(locationInfo.utcOffset)
                            .build());
                } catch (Exception e) {
                    if (AppUtils.debugEnabled) AppUtils.logDebug(e.getMessage());
                }
                device = deviceBuilder.build();
            }
            if (app == null) {
                RequestEntity.App.AppBuilder appBuilder = RequestEntity.App.builder()
                        .bundle(DeviceInfo.getPackageName(this.context));
                // If the package is not found, the version stays empty and the stack trace is
                // printed.
                String version = "";
                try {
                    version = this.context.getPackageManager()
                            .getPackageInfo(this.context.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                app = appBuilder
                        .ver(version)
                        .sdk_ver(213)
                        .build();
            }
            // Each builder takes a fresh id from the shared generator.
            requestBuilder.device(device);
            requestBuilder.app(app);
            requestBuilder.id(idGenerator.nextId());
        }

    }
}
