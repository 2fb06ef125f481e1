/*
 * Feeds a RecyclerView with cards for a list of guides, each showing an icon loaded by Universal
 * Image Loader and a title. The adapter keeps the list it is given, not a copy, so addNewItems and
 * clear change that same list. Holders get their views through ButterKnife, and tapping a card
 * passes the guide's id to the TipsOnClickListener supplied at construction.
 */
package com.galrotra.app.ui.tips;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrotra.app.R;
import com.galrotra.app.model.Guide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

class TipsAdapter extends RecyclerView.Adapter<TipsAdapter.TipsListViewHolder> {
    private final TipsOnClickListener itemClickListener;
    private final List<Guide> tipsList;
    private final ImageLoader imageLoader;
    private final DisplayImageOptions options;
    /**
     * Only the row inflated most recently is kept here; each onCreateViewHolder call overwrites
     * it.
     */
    private View tipsItemView;

    TipsAdapter(List<Guide> tipsList, TipsOnClickListener itemClickListener) {
        this.tipsList = tipsList;
        this.itemClickListener = itemClickListener;
        imageLoader = ImageLoader.getInstance();
        // The same placeholder is shown while loading, for an empty URI and on failure, and
        // resetViewBeforeLoading clears a recycled row's old icon before the new one loads.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.tips_not_found)
                .showImageOnFail(R.drawable.tips_not_found)
                .showImageOnLoading(R.drawable.tips_not_found)
                .build();
    }

    @Override
    public TipsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the layout params resolve.
        tipsItemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.tips_list_card, parent, false);

        return new TipsListViewHolder(tipsItemView);
    }

    @Override
    public void onBindViewHolder(TipsListViewHolder holder, int position) {

        Guide guide = tipsList.get(position);
        // With a null URL no load is started; the card shows the placeholder instead.
        if (guide.getIconUrl() != null) {
            imageLoader.displayImage(guide.getIconUrl(), holder.tipsImage, options);
        } else {
            imageLoader.displayImage(null, holder.tipsImage, options);
        }
        holder.tipsName.setText(guide.getTitle());
        // The click reads the list again at the captured index, so it reports the tip that sits at
        // that position when the tap happens.
        holder.mainCardView.setOnClickListener(view -> itemClickListener.showTipsDetails(tipsList.get(position).getId()));
    }

    /**
     * A null list is ignored, and no notify is sent here, so new rows appear only after a notify
     * on this adapter.
     */
    void addNewItems(List<Guide> tipsNewList) {
        if (tipsNewList != null)
            tipsList.addAll(tipsNewList);
    }

    @Override
    public int getItemCount() {
        return tipsList.size();
    }

    class TipsListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tips_image)
        CircleImageView tipsImage;
        @BindView(R.id.tips_name)
        TextView tipsName;
        @BindView(R.id.cell_card_view)
        CardView mainCardView;

        public TipsListViewHolder(View itemView) {
            super(itemView);
            // Fills the three annotated fields from itemView through the generated binding class.
            ButterKnife.bind(this, itemView);
        }
    }

    void clear() {
        // The size is read before clearing so the removal notice covers every old row; with 5 tips
        // this notifies positions 0 to 4.
        int size = tipsList.size();
        tipsList.clear();
        notifyItemRangeRemoved(0, size);
    }

    interface TipsOnClickListener {
        void showTipsDetails(int tipsId);
    }
}
