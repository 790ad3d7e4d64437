/*
 * A one-shot task whose start passes on to its next consumer; next must be a OneShotTask, or the
 * cast fails.
 */
package app.task;

import com.jalrara.octopus.schedu.Consumer;

public abstract class ChainedTask<I, O> extends OneShotTask<I> {

    public final Consumer<O> next;

    public ChainedTask(Consumer<O> next) {
        this.next = next;
    }

    @Override
    public void onStart() {
        ((OneShotTask<O>) next).start();
    }
}
