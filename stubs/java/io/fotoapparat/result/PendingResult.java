// Stand-in for the Fotoapparat camera library (io.fotoapparat): a result the camera delivers later.
package io.fotoapparat.result;

import java.util.concurrent.Callable;

public final class PendingResult<T> {
    private final Callable<T> source;

    public PendingResult(Callable<T> source) {
        this.source = source;
    }

    /** Blocks until the result is there; a failed capture throws. */
    public T await() {
        try {
            return source.call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
