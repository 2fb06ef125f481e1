/*
 * A full-screen dialog that shows one guide's title, an HTML description and a round icon. Setup
 * happens in onCreate, where the window is made borderless and transparent and the content is
 * pushed down by the status bar height given to the constructor. The dialog cannot be dismissed by
 * back or by touching outside, so the close button is the way out, and it only calls the listener,
 * passing this dialog so that the listener decides when to dismiss it.
 */
package com.galrotra.app.ui.tips;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrotra.app.R;
import com.galrotra.app.model.Guide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

class TipsDetailAlert extends Dialog {
    private final Guide currentTip;
    private final TipsDetailAlert.OnClickListener onClickListener;
    private final int statusBarHeight;
    private final ImageLoader imageLoader;
    private final DisplayImageOptions options;

    /**
     * statusBarHeight is a pixel value used as the top margin of the content; the constructor only
     * stores it and builds the image options.
     */
    TipsDetailAlert(@NonNull Context context, Guide currentTip, TipsDetailAlert.OnClickListener onClickListener, int statusBarHeight) {
        super(context);
        this.currentTip = currentTip;
        this.statusBarHeight = statusBarHeight;
        this.onClickListener = onClickListener;
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.tips_not_found)
                .showImageOnFail(R.drawable.tips_not_found)
                .showImageOnLoading(R.drawable.tips_not_found)
                .build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            // A transparent background lets the layout's own shape and margins show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getAttributes().windowAnimations = R.style.DialogAnimation;
        }
        setContentView(R.layout.description_alert);

        LinearLayout layout = findViewById(R.id.linear_main_alert);
        // The params are a FrameLayout type to match the parent the root layout is placed in.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Only the top margin is set: with a statusBarHeight of 72, the content starts 72 pixels
        // down and keeps the full width.
        params.setMargins(0, statusBarHeight, 0, 0);
        layout.setLayoutParams(params);

        TextView detail = findViewById(R.id.details_text);
        TextView heading = findViewById(R.id.heading_title);
        CircleImageView tipsImage = findViewById(R.id.tips_image);
        tipsImage.setVisibility(View.VISIBLE);

        heading.setText(currentTip.getTitle());
        detail.setText(fromHtml(currentTip.getDescription()));
        // A null or empty icon URL shows the placeholder from the options instead of loading
        // anything.
        imageLoader.displayImage(currentTip.getIconUrl(), tipsImage, options);

        ImageButton buttonClose = findViewById(R.id.button_close);
        // The dialog passes itself so the listener can dismiss it; the click does not close it by
        // itself.
        buttonClose.setOnClickListener(view -> onClickListener.buttonCloseOnClick(this));
    }

    @SuppressWarnings("deprecation")
    private static Spanned fromHtml(String html) {
        Spanned result;
        // From API 24 the flag-taking overload is used, and legacy mode keeps the block spacing
        // the older call gave.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }


    interface OnClickListener {
        void buttonCloseOnClick(TipsDetailAlert tipsDetailAlert);
    }
}
