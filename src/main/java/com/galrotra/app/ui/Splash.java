/*
 * Shows a splash screen for two seconds, then opens Login and finishes itself. On create it
 * reports a screen view to the app's analytics tracker and starts an RxJava timer. The background
 * comes from an image on external storage when permission is granted and the file decodes, and
 * from a bundled drawable otherwise. onDestroy disposes the timer, so Login is not opened after
 * the activity is gone.
 */
package com.galrotra.app.ui;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrotra.app.R;
import com.galrotra.app.helpers.AppController;
import com.galrotra.app.ui.login.Login;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class Splash extends BaseActivity {

    /**
     * Path in a hidden folder at the root of external storage. The file may be absent, and then
     * the bundled image is used.
     */
    private static final String SPLASH_SCREEN_PATH = Environment.getExternalStorageDirectory() + "/.GalroTra/.Splash" +
            "/SplashScreen.png";
    /**
     * In seconds, to match the TimeUnit.SECONDS passed to the timer.
     */
    private static final long SPLASH_TIME = 2;
    @BindView(R.id.mainLayout)
    ConstraintLayout mainLayout;
    private Disposable timerSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        AppController application = (AppController) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Screen~" + "Splash");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        setSplashScreen();
        // The timer emits once after SPLASH_TIME. finish() takes the splash off the back stack, so
        // Back from Login does not return to it.
        timerSubscription = makeUIObservable(Observable.timer(SPLASH_TIME, TimeUnit.SECONDS))
                .subscribe(time -> {
                    goToForwardActivity(Login.class);
                    finish();
                });
    }

    private void setSplashScreen() {
        File splashImage = new File(SPLASH_SCREEN_PATH);
        // Permission is checked before exists(), so the file is only touched when storage access
        // is granted.
        if (checkReadPermission() && splashImage.exists()) {
            // decodeFile returns null for a file that cannot be decoded. The bundled image is
            // then shown instead.
            Bitmap bitmap = BitmapFactory.decodeFile(SPLASH_SCREEN_PATH);
            if (bitmap != null) mainLayout.setBackground(new BitmapDrawable(getResources(), bitmap));
            else mainLayout.setBackgroundResource(R.drawable.splash_bg);
        } else {
            mainLayout.setBackgroundResource(R.drawable.splash_bg);
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before the subscription was assigned.
        if (timerSubscription != null) {
            timerSubscription.dispose();
        }
        super.onDestroy();
    }

    private boolean checkReadPermission() {
        // The write permission is checked; on Android, granting it also grants read access.
        String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        int res = checkCallingOrSelfPermission(permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

}
