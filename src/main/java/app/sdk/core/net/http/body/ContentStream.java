/*
 * Carries a response body's stream together with its length. close passes straight to the stream,
 * so a try-with-resources block over this object releases the body.
 */
package app.sdk.core.net.http.body;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * A response body and its declared length (-1 when unknown).
 */
public final class ContentStream implements Closeable {
    public final InputStream input;
    public final int length;

    public ContentStream(InputStream input, int length) {
        this.input = input;
        this.length = length;
    }

    @Override
    public void close() throws IOException {
        input.close();
    }
}
