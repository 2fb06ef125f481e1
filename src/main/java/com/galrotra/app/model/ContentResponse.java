/*
 * Wraps a single Content object, which is set only by the constructor.
 */
package com.galrotra.app.model;

public class ContentResponse {
    private Content content;

    public ContentResponse(Content content) {
        this.content = content;
    }

    public Content getContent() {
        return content;
    }
}
