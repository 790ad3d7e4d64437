package app.sdk.core.provider;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares downloaded APKs (the external cache's apks/ folder) with the installer.
 */
public class ApkFileProvider extends FileProvider {

    public interface PathStrategy {
        Uri getUriForFile(File file);
    }

    public static PathStrategy getPathStrategy(Context context, String authority) {
        // The authority must match the provider's manifest entry, or getUriForFile throws
        // IllegalArgumentException.
        return file -> FileProvider.getUriForFile(context, authority, file);
    }
}
