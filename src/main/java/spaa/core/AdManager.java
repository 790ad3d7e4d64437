/*
 * Keeps one AdManager in a ValueHolder and creates it on the first request, locking the holder so
 * concurrent callers get the same instance.
 */
package spaa.core;

import app.ad.util.ValueHolder;

public class AdManager {


    public static final ValueHolder<AdManager> holder = new ValueHolder<AdManager>() {
    };

    public AdManager() {

    }

    // Lazily creates the shared instance under the holder's lock
    public static AdManager getInstance() {
        synchronized (holder) {
            if (holder.value == null) {
                holder.value = new AdManager();
            }
            return holder.value;
        }
    }


}
