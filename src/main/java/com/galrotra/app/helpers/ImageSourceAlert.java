/*
 * A dialog from the image_source_alert layout with three buttons: library and camera taps go to
 * the listener along with the dialog, and cancel dismisses directly.
 */
package com.galrotra.app.helpers;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.galrotra.app.R;

/**
 * Asks where a picture comes from: the photo library or the camera.
 */
public class ImageSourceAlert extends Dialog {

    private final OnClickListener listener;

    public ImageSourceAlert(Context context, OnClickListener listener) {
        super(context, R.style.DialogTheme);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_source_alert);
        // Library and camera taps do not dismiss the alert; the listener receives it and must
        // close it.
        findViewById(R.id.library_button).setOnClickListener(v -> listener.openLibraryOnClick(this));
        findViewById(R.id.camera_button).setOnClickListener(v -> listener.takePhotoOnClick(this));
        findViewById(R.id.cancel_button).setOnClickListener(v -> dismiss());
    }

    /**
     * The alert is passed back, so one listener can serve and close whichever alert called it.
     */
    public interface OnClickListener {
        void openLibraryOnClick(ImageSourceAlert alert);

        void takePhotoOnClick(ImageSourceAlert alert);
    }
}
