/*
 * Holds one advertisement as Gson deserializes it from JSON, with each field bound to its JSON key
 * by @SerializedName and exposed through plain getters and setters.
 */
package com.galrotra.app.model;

import com.google.gson.annotations.SerializedName;

public class Advertisement {
    @SerializedName("adImage")
    private String adImage;
    @SerializedName("adImageUrl")
    private String adImageUrl;
    /**
     * Declared as Object, so Gson fills it with whatever JSON shape arrives: a map for an object,
     * a list for an array, or a String or Double for a scalar.
     */
    @SerializedName("content")
    private Object content;
    @SerializedName("resolution")
    private String resolution;

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public String getAdImage() {
        return adImage;
    }

    public void setAdImage(String adImage) {
        this.adImage = adImage;
    }

    public String getAdImageUrl() {
        return adImageUrl;
    }

    public void setAdImageUrl(String adImageUrl) {
        this.adImageUrl = adImageUrl;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

}
