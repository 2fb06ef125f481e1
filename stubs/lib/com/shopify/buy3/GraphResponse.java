// Stand-in for the Shopify Mobile Buy SDK 3 class com.shopify.buy3.GraphResponse, written from this
// project's callers: the parsed data and the GraphQL errors of one response.
package com.shopify.buy3;

import com.shopify.graphql.support.Error;

import java.util.List;

public final class GraphResponse<T> {
    private final T data;
    private final List<Error> errors;

    GraphResponse(T data, List<Error> errors) {
        this.data = data;
        this.errors = errors;
    }

    public T data() {
        return data;
    }

    public List<Error> errors() {
        return errors;
    }

    public boolean hasErrors() {
        return !errors.isEmpty();
    }

    public String formatErrorMessage() {
        StringBuilder b = new StringBuilder();
        for (Error error : errors) {
            b.append(b.length() == 0 ? "" : "\n").append(error.message());
        }
        return b.toString();
    }
}
