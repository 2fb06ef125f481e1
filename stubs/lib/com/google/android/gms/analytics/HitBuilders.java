// Stand-in for Google Analytics (com.google.android.gms.analytics), written from this project's callers, not the library's source.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    /** A screen-view hit; the tracker adds the current screen name when it is sent. */
    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
