/*
 * Kotlin zero-argument function used as the lazy initializer for ListAdapter's items; each invoke
 * returns a new empty ArrayList.
 */
package app.cast.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class ListInitializer extends Lambda implements Function0 {
    public static final ListInitializer INSTANCE = new ListInitializer();

    public ListInitializer() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new ArrayList();
    }
}
