/*
 * Shows the content page fetched under the key "about-maldives", with R.string.dir_about_maldives
 * as its toolbar title.
 */
package com.galrotra.app.ui.about;

import com.galrotra.app.R;

/**
 * The About Maldives page.
 */
public class AboutMaldives extends ContentPage {

    public AboutMaldives() {
        super("about-maldives", R.string.dir_about_maldives);
    }
}
