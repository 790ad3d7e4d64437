package app.config.holder;

public abstract class LazyValue<T> {

    public T t;

    public abstract T create();

    public final T get() {
        synchronized (this) {
            if (t == null) {
                t = create();
            }
            return t;
        }
    }
}
