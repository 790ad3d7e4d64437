/*
 * A Consumer that stops handling calls once it ends: start() runs onStart() once, and consume()
 * passes data to process() until a flows value with the lowest bit set ends the task. Both methods
 * are synchronized on the shared started flag, so after start() every consume call is ignored.
 * Exceptions from either hook are logged, not rethrown.
 */
package app.task;

import android.util.Log;

import com.jalrara.octopus.schedu.Consumer;

/**
 * 结束后不再处理任何调用的任务
 */
public abstract class OneShotTask<T> implements Consumer<T> {

    public boolean started = false;

    public synchronized void start() {
        if (!started) {
            started = true;
            try {
                onStart();
            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), "unhandled exception", e);
            }
        }
    }

    @Override
    public synchronized void consume(T data, int flows) {
        if (started) return;
        // flows 最低位为 1 时任务结束
        started = (flows & 1) == 1;
        try {
            process(data, flows);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "unhandled exception", e);
        }
    }

    public abstract void onStart();

    public abstract void process(T data, int flow);
}
