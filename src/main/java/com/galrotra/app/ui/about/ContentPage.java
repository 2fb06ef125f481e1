/*
 * Base fragment for the about pages: each subclass passes a page key and a title resource, and
 * onCreateView sets up the host ShellActivity (title, transparent banner, background) before
 * fetching that page. getContent shows progress, requests the page through HomeService, and either
 * renders it with showContent or turns the error into a snack bar, offering Retry when there is no
 * network. The subscription is kept so that onDestroy can dispose it and no late result touches a
 * destroyed view.
 */
package com.galrotra.app.ui.about;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrotra.app.R;
import com.galrotra.app.api.HomeService;
import com.galrotra.app.api.NoNetworkException;
import com.galrotra.app.api.RetrofitProvider;
import com.galrotra.app.model.ApiError;
import com.galrotra.app.model.Content;
import com.galrotra.app.ui.ShellActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.reactivex.disposables.Disposable;

/**
 * A content page of the app's API (title, picture and HTML text) over the about background.
 */
abstract class ContentPage extends Fragment {

    /**
     * Key sent with the content request, e.g. "about-us" from AboutUs.
     */
    private final String page;
    /**
     * String resource id of the toolbar title, not the text itself.
     */
    private final int title;
    private ShellActivity shellActivity;
    private HomeService homeService;
    /**
     * Held so that onDestroy can dispose the pending request.
     */
    private Disposable contentSubscription;
    /**
     * Inflated root, kept for the lookups in showContent.
     */
    private View view;

    ContentPage(String page, int title) {
        this.page = page;
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_content, container, false);
        // A new Retrofit service is built each time the view is created.
        homeService = RetrofitProvider.createRetrofit(getContext()).create(HomeService.class);
        Activity activity = getActivity();
        // The host must be a ShellActivity, as every call below goes through shellActivity.
        if (activity instanceof ShellActivity) {
            shellActivity = (ShellActivity) activity;
        }
        shellActivity.setToolbarTitle(getString(title));
        shellActivity.setBannerAds("transparent", null);
        shellActivity.setMainBackground(2);
        // The request starts only after view, homeService and shellActivity are set, since its
        // handlers use all three.
        getContent();
        return view;
    }

    final void getContent() {
        shellActivity.showProgress();
        // makeUIObservable delivers on the main thread and turns API error bodies into ApiError,
        // so the handlers below can touch views and switch on error codes.
        contentSubscription = shellActivity.makeUIObservable(homeService.getContent(page))
                .subscribe(response -> {
                    shellActivity.hideProgress();
                    showContent(response.getData().getContent());
                }, error -> {
                    shellActivity.hideProgress();
                    if (error instanceof NoNetworkException) {
                        // Retry calls getContent again, repeating the whole request with its
                        // progress dialog.
                        shellActivity.noNetworkSnackBar(this::getContent);
                    } else if (error instanceof ApiError) {
                        // Codes other than the four listed show no message.
                        switch (((ApiError) error).getErrorCode()) {
                            case "AUTH_FAILED":
                                shellActivity.logoutSnackBar();
                                break;
                            case "RECORD_NOT_EXISTS":
                                shellActivity.showSnackBar(getString(R.string.error_record_not_exists), R.color.red_cinnabar);
                                break;
                            case "BAD_REQUEST":
                            case "FAILED":
                                shellActivity.showSnackBar(getString(R.string.error_request), R.color.red_cinnabar);
                                break;
                        }
                    } else {
                        // Other failures, such as timeouts, show the exception's own message.
                        shellActivity.showSnackBar(error.getMessage(), R.color.red_cinnabar);
                    }
                });
    }

    @SuppressWarnings("deprecation")
    private void showContent(Content content) {
        // A success without content is treated like a missing record.
        if (content == null) {
            shellActivity.showSnackBar(getString(R.string.error_record_not_exists), R.color.red_cinnabar);
            return;
        }
        ((TextView) view.findViewById(R.id.content_title)).setText(content.getTitle());
        // A null description is rendered as empty text. From Android N the two-argument fromHtml
        // is used with FROM_HTML_MODE_LEGACY, and earlier versions fall back to the one-argument
        // form.
        String html = content.getDescription() == null ? "" : content.getDescription();
        ((TextView) view.findViewById(R.id.content_description)).setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html));
        ImageView image = view.findViewById(R.id.content_image);
        // The image is made visible only when there is a URL; otherwise it keeps the layout's
        // visibility. Loading and failure both show the dummy background, and the bitmap is cached
        // in memory.
        if (content.getImageUrl() != null) {
            image.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(content.getImageUrl(), image, new DisplayImageOptions.Builder()
                    .cacheInMemory(true).showImageOnLoading(R.drawable.loading_dummy_bg)
                    .showImageOnFail(R.drawable.loading_dummy_bg).build());
        }
    }

    @Override
    public void onDestroy() {
        if (contentSubscription != null) {
            // Disposing drops a response that comes after the fragment is gone, so showContent
            // never runs on a dead view.
            contentSubscription.dispose();
        }
        super.onDestroy();
    }
}
