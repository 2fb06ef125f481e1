package com.galrotra.app.ui.about;

import com.galrotra.app.R;

/**
 * The About us page.
 */
public class AboutUs extends ContentPage {

    /**
     * "about-us" selects the page and the string resource titles the toolbar.
     */
    public AboutUs() {
        super("about-us", R.string.dir_about_us);
    }
}
