/*
 * A vertical LinearLayout made of a ViewPager that fills the free height and a horizontal strip of
 * thumbnails below it. Both read from the one media list: addMedia appends each entry, builds its
 * thumbnail through the entry's loader and then notifies the pager, whose adapter makes an image
 * page per entry. setZoom and setFragmentManager do nothing but return this, so calls can still be
 * chained. setThumbnailSize affects only thumbnails added after it.
 */
package com.galrotra.app.helpers;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veinhorn.scrollgalleryview.MediaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A swipeable gallery of images above a strip of thumbnails. A tap on a thumbnail shows its
 * image; a tap on the image counts as a click on this view. Pages are plain views, so the
 * fragment manager is not needed, and zoom is not offered.
 */
public class ScrollGalleryView extends LinearLayout {

    /**
     * The single source for both pager and thumbnails. Entries are only appended, so the indexes
     * captured by thumbnail listeners stay valid.
     */
    private final List<MediaInfo> media = new ArrayList<>();
    private final ViewPager pager;
    private final HorizontalScrollView thumbnailScroll;
    private final LinearLayout thumbnails;
    /**
     * Thumbnail width and height in pixels, applied as each thumbnail is added; the default is
     * 100.
     */
    private int thumbnailSize = 100;

    public ScrollGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pager = new ViewPager(context);
        // A height of 0 with weight 1 lets the pager take whatever height the thumbnail strip
        // leaves.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        thumbnailScroll = new HorizontalScrollView(context);
        thumbnails = new LinearLayout(context);
        thumbnailScroll.addView(thumbnails);
        addView(thumbnailScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return media.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView itself, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Routing the tap to performClick lets a click listener on the whole gallery
                // handle taps on any page.
                image.setOnClickListener(v -> performClick());
                // The callback is empty because nothing waits for the load to finish.
                media.get(position).getLoader().loadMedia(getContext(), image, () -> { });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages far from view are discarded and rebuilt when they come back, which reloads
                // their image.
                container.removeView((View) object);
            }
        });
    }

    public ScrollGalleryView setThumbnailSize(int size) {
        thumbnailSize = size;
        return this;
    }

    public ScrollGalleryView setZoom(boolean zoom) {
        return this;
    }

    public ScrollGalleryView setFragmentManager(FragmentManager fragmentManager) {
        return this;
    }

    public ScrollGalleryView addMedia(List<MediaInfo> infos) {
        for (MediaInfo info : infos) {
            // index is read before the add, so it equals the new entry's position, e.g. 3 for the
            // fourth image.
            int index = media.size();
            media.add(info);
            ImageView thumbnail = new ImageView(getContext());
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbnail.setPadding(4, 4, 4, 4);
            // Jumps to the thumbnail's page with the default smooth scroll, unlike setCurrentItem
            // below.
            thumbnail.setOnClickListener(v -> pager.setCurrentItem(index));
            info.getLoader().loadThumbnail(getContext(), thumbnail, () -> { });
            thumbnails.addView(thumbnail, new LayoutParams(thumbnailSize, thumbnailSize));
        }
        // Without this the pager would keep its old count and not show the new pages.
        pager.getAdapter().notifyDataSetChanged();
        return this;
    }

    public void setCurrentItem(int position) {
        // Without animation, so an opening gallery lands directly on the chosen picture.
        pager.setCurrentItem(position, false);
    }

    public void hideThumbnails() {
        thumbnailScroll.setVisibility(GONE);
    }
}
