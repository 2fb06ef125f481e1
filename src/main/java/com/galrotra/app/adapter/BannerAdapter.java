/*
 * Supplies the pages of a RollPagerView loop from a list of image URLs. One of the two setters
 * fills the list and sets the mode, then tells the pager to rebuild. getView builds a fresh
 * cropped ImageView for each page and hands its URL to the shared ImageLoader with placeholder
 * options. A page reacts to taps only in mode 1, and only when the context is a DirectoryDetail.
 */
package com.galrotra.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galrotra.app.R;
import com.galrotra.app.model.HomeBanner;
import com.galrotra.app.ui.directory.DirectoryDetail;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Image pages of a looping banner: the home slides, or a place's gallery. In resort mode (1) a
 * tap on a page opens the gallery preview of the DirectoryDetail that hosts the banner.
 */
public class BannerAdapter extends LoopPagerAdapter {

    private static final int RESORT_MODE = 1;
    private final Context context;
    private final List<String> images = new ArrayList<>();
    private final DisplayImageOptions options;
    private int mode;

    public BannerAdapter(RollPagerView viewPager, Context context) {
        super(viewPager);
        this.context = context;
        // One placeholder covers loading, failure and an empty URI, so a page shows something
        // until its picture arrives.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.loading_dummy_bg)
                .showImageOnFail(R.drawable.loading_dummy_bg)
                .showImageOnLoading(R.drawable.loading_dummy_bg)
                .build();
    }

    public void setHomeBannerImages(List<HomeBanner> banners) {
        images.clear();
        // Home slides always use mode 0, so their pages never open a preview.
        mode = 0;
        if (banners != null) {
            for (HomeBanner banner : banners) {
                images.add(banner.getImageUrl());
            }
        }
        notifyDataSetChanged();
    }

    public void setResortBannerImages(ArrayList<String> gallery, int mode) {
        images.clear();
        // The mode comes from the caller. Only RESORT_MODE makes pages clickable; any other value
        // behaves like the home banner.
        this.mode = mode;
        if (gallery != null) {
            images.addAll(gallery);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(ViewGroup container, int position) {
        ImageView view = new ImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // displayImage loads asynchronously, so the view is returned before its picture arrives.
        ImageLoader.getInstance().displayImage(images.get(position), view, options);
        if (mode == RESORT_MODE && context instanceof DirectoryDetail) {
            // The page's position is passed on, so the preview can open at the tapped picture.
            view.setOnClickListener(v -> ((DirectoryDetail) context).showResortPreview(position));
        }
        return view;
    }

    @Override
    public int getRealCount() {
        // The number of distinct pictures; zero when a null list was given.
        return images.size();
    }
}
