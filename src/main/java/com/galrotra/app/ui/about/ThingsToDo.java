package com.galrotra.app.ui.about;

import com.galrotra.app.R;

/**
 * The Things to do page.
 */
public class ThingsToDo extends ContentPage {

    /**
     * "things-to-do" selects the page and the string resource titles the toolbar.
     */
    public ThingsToDo() {
        super("things-to-do", R.string.dir_things_to_do);
    }
}
