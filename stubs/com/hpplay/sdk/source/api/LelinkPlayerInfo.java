// Stand-in for the Lelink casting SDK (com.hpplay.sdk.source): a plain stand-in, not the vendor's code.
package com.hpplay.sdk.source.api;

import android.net.Uri;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

/**
 * What to play and where: a local uri, a media type (the app uses 102 for video, 103 for image)
 * and the receiver.
 */
public class LelinkPlayerInfo {
    public Uri localUri;
    public int type;
    public LelinkServiceInfo lelinkServiceInfo;

    public void setLoaclUri(Uri uri) {
        this.localUri = uri;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLelinkServiceInfo(LelinkServiceInfo info) {
        this.lelinkServiceInfo = info;
    }
}
