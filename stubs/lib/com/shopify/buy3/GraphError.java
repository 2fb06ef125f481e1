// Stand-in for the Shopify Mobile Buy SDK 3 class com.shopify.buy3.GraphError, written from this
// project's callers: a failed call (no answer, an HTTP error, or an answer that could not be read).
package com.shopify.buy3;

public class GraphError extends Exception {
    public GraphError(String message) {
        super(message);
    }

    public GraphError(String message, Throwable cause) {
        super(message, cause);
    }
}
