/*
 * Application subclass created before any activity, so the shared image loader and the DBFlow
 * database are ready for every screen. The analytics tracker is made lazily on first request.
 */
package com.galrotra.app.helpers;

import android.app.Application;

import com.galrotra.app.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * The application: sets up the image loader and the local database, and holds the analytics
 * tracker.
 */
public class AppController extends Application {

    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // This must run before any ImageLoader.getInstance().displayImage call, such as those the
        // adapters and the gallery loader make.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        FlowManager.init(this);
    }

    /**
     * synchronized, so two threads asking at once share one tracker instead of each creating one.
     */
    public synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        }
        return tracker;
    }
}
