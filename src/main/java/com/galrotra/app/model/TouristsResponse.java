/*
 * Guide reply that may carry a guides list, a single guide, or both; any absent key leaves its
 * field null.
 */
package com.galrotra.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TouristsResponse {

    @SerializedName("guides")
    private List<Guide> guides = null;
    @SerializedName("guide")
    private Guide guide = null;

    public List<Guide> getGuides() {
        return guides;
    }

    public Guide getGuide() {
        return guide;
    }


}
