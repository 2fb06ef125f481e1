package com.galrotra.app.model;

/**
 * Every successful answer of the app's API carries its payload under "data".
 */
public class ResponseModel<T> {
    /**
     * Null when the answer has no "data" key.
     */
    private T data;

    public T getData() {
        return data;
    }
}
