// Stand-in for the Lelink casting SDK (com.hpplay.sdk.source): a plain stand-in, not the vendor's code.
package com.hpplay.sdk.source.api;

/**
 * Playback events, on the main looper.
 */
public interface ILelinkPlayerListener {
    void onCompletion();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onInfo(int what, String data);

    void onLoading();

    void onPause();

    void onPositionUpdate(long duration, long position);

    void onSeekComplete(int position);

    void onStart();

    void onStop();

    void onVolumeChanged(float percent);
}
