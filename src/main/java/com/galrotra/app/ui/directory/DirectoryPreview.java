/*
 * Shows a full-screen, zoomable gallery of one DirectoryDetails' images, opened at a chosen image.
 * onCreate sizes the window and binds the views. init then reads the serialized details and start
 * index from the launching Intent. Finally loadImagePreview gives the ScrollGalleryView one
 * GalleryImageLoader per image URL. Tapping the gallery hides its thumbnail strip, and the close
 * button finishes the activity.
 */
package com.galrotra.app.ui.directory;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrotra.app.R;
import com.galrotra.app.helpers.GalleryImageLoader;
import com.galrotra.app.helpers.ScrollGalleryView;
import com.galrotra.app.model.DirectoryDetails;
import com.veinhorn.scrollgalleryview.MediaInfo;

import java.util.ArrayList;
import java.util.List;

public class DirectoryPreview extends FragmentActivity {

    @BindView(R.id.scroll_gallery_view)
    ScrollGalleryView scrollGalleryView;
    private ArrayList<String> resortGallery;
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directory_preview);
        // Stretches the window to full width and height; DialogAnimation sets its enter and exit
        // animations.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        resortGallery = null;
        ButterKnife.bind(this);
        init();
        loadImagePreview();
    }

    private void init() {

        /**
         * Get gallery images when clicked on image in resort details screen
         */
        DirectoryDetails resortDetails = (DirectoryDetails) getIntent().getSerializableExtra("resort_detail");
        Bundle extras = getIntent().getExtras();

        // With no extras the gallery starts at the first image. With extras but no image_position
        // key, getInt also returns 0.
        if (extras == null) {

            currentPosition = 0;
        } else {

            currentPosition = extras.getInt("image_position");
        }

        // Without details resortGallery stays null, and loadImagePreview then adds nothing to the
        // gallery.
        if (resortDetails != null) {

            resortGallery = resortDetails.getGallery();
        }
    }

    private void loadImagePreview() {

        if (resortGallery != null) {

            // create a new empty list of media with a size equal to the list of image urls
            List<MediaInfo> mediaList = new ArrayList<>(resortGallery.size());

            // loop through the urls and add them to the mediainfo list
            for (int i = 0; i < resortGallery.size(); i++) {

                mediaList.add(MediaInfo.mediaLoader(new GalleryImageLoader(resortGallery.get(i))));
            }

            // setCurrentItem runs after addMedia so the index refers to added media;
            // image_position 2 opens the third image.
            scrollGalleryView
                    .setThumbnailSize(300)
                    .setZoom(true)
                    .setFragmentManager(getSupportFragmentManager())
                    .addMedia(mediaList)
                    .setCurrentItem(currentPosition);

        }
    }

    @OnClick(R.id.scroll_gallery_view)
    void hideThumbnails() {

        scrollGalleryView.hideThumbnails();
    }

    @OnClick(R.id.button_close)
    void onButtonCloseClick(){

        finish();
    }
}
