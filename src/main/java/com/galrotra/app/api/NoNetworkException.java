package com.galrotra.app.api;

import java.io.IOException;

/**
 * Thrown for a request that could not reach the API at all.
 */
public class NoNetworkException extends IOException {

    /**
     * It is an IOException, so handlers of IOException still catch it.
     */
    public NoNetworkException(Throwable cause) {
        super(cause);
    }
}
