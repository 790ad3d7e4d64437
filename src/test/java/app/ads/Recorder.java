/*
 * Turns each AdListener callback into a string and keeps them in the order they arrive, so one
 * assertEquals can check a whole sequence. calls is synchronized because callbacks come from
 * worker threads as well as the main thread. The test that creates the request sets session.
 */
package app.ads;

import app.ads.core.AdSession;
import app.ads.core.base.AdListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A session's listener for the tests: records the calls, in order, from any thread. */
public class Recorder implements AdListener {
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    public AdSession session;

    @Override public void onAdShow() { calls.add("onAdShow"); }
    @Override public void onAdClick() { calls.add("onAdClick"); }
    @Override public void onAdLoaded() { calls.add("onAdLoaded"); }
    /**
     * The error text follows the colon, as in "onAdFailed:Timeout".
     */
    @Override public void onAdFailed(String error) { calls.add("onAdFailed:" + error); }
    @Override public void onAdClosed() { calls.add("onAdClosed"); }
}
