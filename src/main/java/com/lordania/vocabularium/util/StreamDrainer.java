/*
 * Copies an input stream into an Appendable, one character at a time, on its own thread. An
 * IOException is added to the error list instead of being thrown. The latch is counted down
 * whether reading ends normally or fails, so a waiting thread is always released.
 */
package com.lordania.vocabularium.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class StreamDrainer extends Thread {

    private final CountDownLatch latch;

    private final Appendable sink;

    private final InputStream stream;

    private final List errors;

    /**
     * Reads the stream to its end, for a caller that wants none of it.
     */
    public StreamDrainer(final InputStream stream) {
        // The latch, buffer and error list created here are reachable only by this thread, so the
        // output and any failure are discarded.
        this(new CountDownLatch(1), stream, new StringBuilder(), new ArrayList(1));
    }

    StreamDrainer(final CountDownLatch latch,
            final InputStream stream,
            final Appendable sink,
            final List errors) {
        super();
        this.latch = latch;
        this.stream = stream;
        this.sink = sink;
        this.errors = errors;
    }

    public final void run() {
        try {
            // InputStreamReader without a charset decodes with the platform default.
            InputStreamReader reader = new InputStreamReader(stream);
            int current;
            while((current = reader.read()) != -1) {
                sink.append((char) current);
            }
            reader.close();
        } catch (IOException e) {
            errors.add(e);
        } finally {
            latch.countDown();
        }
    }

}
