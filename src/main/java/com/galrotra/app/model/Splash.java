/*
 * Splash screen settings that Gson reads from JSON: a screen name, an image path and URL, and a
 * resolution. The fields have getters only, so their values come solely from deserialization.
 */
package com.galrotra.app.model;

import com.google.gson.annotations.SerializedName;

public class Splash {
    @SerializedName("screenName")
    private String screenName;
    @SerializedName("imagePath")
    private String imagePath;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("resolution")
    private String resolution;

    public String getScreenName() {
        return screenName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getResolution() {
        return resolution;
    }
}
