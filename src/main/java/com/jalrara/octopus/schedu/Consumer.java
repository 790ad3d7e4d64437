/*
 * Callback taking a data item and an int tagged with the source-retained Status annotation.
 */
package com.jalrara.octopus.schedu;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Consumer<T> {

    void consume(T data, @Status int flows);

    @Retention(RetentionPolicy.SOURCE)
    @interface Status {
    }
}
