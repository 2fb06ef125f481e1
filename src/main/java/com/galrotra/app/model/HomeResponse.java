/*
 * Home reply holding the slider banners, returned by getHomeBanner, and one advertisement; there
 * are no setters.
 */
package com.galrotra.app.model;

import java.util.List;

public class HomeResponse {
    private List<HomeBanner> sliders;
    private Advertisement advertisement;

    public List<HomeBanner> getHomeBanner() {
        return sliders;
    }

    public Advertisement getAdvertisement() {
        return advertisement;
    }
}
