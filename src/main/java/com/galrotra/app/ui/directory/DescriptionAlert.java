/*
 * Shows an HTML description in a dialog that fills the window below the status bar and can be left
 * only through its close button. The caller passes the text, a listener and the status bar height.
 * onCreate builds the window, lays out the view and passes the close tap to the listener along
 * with this dialog. The dialog does not dismiss itself.
 */
package com.galrotra.app.ui.directory;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrotra.app.R;

/**
 * A full-screen dialog with a place's whole description; only the close button ends it.
 */
class DescriptionAlert extends Dialog {
    /**
     * Raw HTML, rendered with Html.fromHtml in onCreate.
     */
    private final String description;
    private final DescriptionAlert.OnClickListener onClickListener;
    /**
     * Pixels; becomes the root layout's top margin.
     */
    private final int statusBarHeight;

    DescriptionAlert(@NonNull Context context, String description, DescriptionAlert.OnClickListener onClickListener, int statusBarHeight) {
        super(context);
        this.description = description;
        this.onClickListener = onClickListener;
        this.statusBarHeight = statusBarHeight;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With both flags off, neither a touch outside the dialog nor the back key closes it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own background show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getAttributes().windowAnimations = R.style.DialogAnimation;
        }
        setContentView(R.layout.description_alert);

        LinearLayout layout = findViewById(R.id.linear_main_alert);
        // Fills the window, then moves the top down by statusBarHeight; for example, 72 leaves a
        // 72 px strip above the heading.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, statusBarHeight, 0, 0);
        layout.setLayoutParams(params);

        TextView heading = findViewById(R.id.heading_title);
        TextView detail = findViewById(R.id.details_text);
        heading.setText(R.string.dir_description);
        // The two-argument fromHtml exists only from API 24 (N), so older devices use the
        // deprecated one-argument form; the deprecation warning is suppressed for this reason.
        detail.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(description));

        ImageButton buttonClose = findViewById(R.id.button_close);
        // The dialog only reports the tap; the listener decides whether to dismiss it.
        buttonClose.setOnClickListener(view -> onClickListener.buttonCloseOnClick(this));
    }

    interface OnClickListener {
        void buttonCloseOnClick(DescriptionAlert descriptionAlert);
    }
}
