/*
 * Feeds a list of resort cards from a list of Directory items. onCreateViewHolder inflates the
 * card layout and sizes it to part of the device width. onBindViewHolder fills in the title and
 * summary and loads the image through the shared image loader. A thumbnail tap opens the directory
 * detail screen. The context passed in must be an Activity, because the click handler casts it in
 * order to start that screen.
 */
package com.galrotra.app.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrotra.app.R;
import com.galrotra.app.model.Directory;
import com.galrotra.app.ui.directory.DirectoryDetail;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

class ResortsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Request code passed to startActivityForResult when a card opens the detail screen.
     */
    private final int RESORT_DETAIL = 100;
    private final Context mContext;
    private final List<Directory> resortList;
    private final int deviceWidth;
    private final int screenHeight;
    private final DisplayImageOptions options;
    private final ImageLoader imageLoader;


    ResortsAdapter(Context context, List<Directory> list, int width, int height) {
        mContext = context;
        resortList = list;
        deviceWidth = width;
        screenHeight = height;
        imageLoader = ImageLoader.getInstance();
        // One options object serves every card: images are cached in memory, the view is cleared
        // before each load, and the same placeholder shows while loading, for an empty URI and on
        // failure.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.loading_dummy_bg)
                .showImageOnFail(R.drawable.loading_dummy_bg).
                        showImageOnLoading(R.drawable.loading_dummy_bg)
                .build();

    }

    class ResortsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.resort_title)
        TextView title;
        @BindView(R.id.resort_details)
        TextView detail;
        @BindView(R.id.resort_thumbnail)
        RoundedImageView thumbnail;

        ResortsViewHolder(View v) {
            super(v);
            // Each card takes roughly 43% of the device width
            int item_width = (deviceWidth - ((deviceWidth / 100) * 57));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(item_width,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
            // Replaces the params that inflation produced from the card layout, so the computed
            // width is the one used.
            v.setLayoutParams(lp);
            ButterKnife.bind(this, v);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.resorts_card, parent, false);
        return new ResortsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ResortsViewHolder resortsHolder = (ResortsViewHolder) holder;
        Directory resort = resortList.get(position);
        resortsHolder.title.setText(resort.getName());
        // Shorter screens show fewer summary lines: a height of 1776 or less allows 2 lines, and
        // anything taller allows 3.
        if (screenHeight <= 1776) {
            resortsHolder.detail.setMaxLines(2);
        } else {
            resortsHolder.detail.setMaxLines(3);
        }
        resortsHolder.detail.setText(resort.getSummary());
        // The thumbnail view may come from a recycled card; resetViewBeforeLoading in the options
        // clears its previous image before the new one loads.
        imageLoader.displayImage(resort.getImageUri(), resortsHolder.thumbnail, options);

        resortsHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up again by the position captured at bind time, and its name
                // and id are passed under the keys directory_name and directory_id.
                Intent resortDetail = new Intent(mContext, DirectoryDetail.class);
                String resortName = resortList.get(position).getName();
                resortDetail.putExtra("directory_name", resortName);
                resortDetail.putExtra("directory_id", resortList.get(position).getId());
                ((Activity) mContext).
                        startActivityForResult(resortDetail, RESORT_DETAIL);
                ((Activity) mContext).overridePendingTransition(R.anim.animation, R.anim.animation2);
            }
        });
    }

    @Override
    public int getItemCount() {
        return resortList.size();
    }
}
