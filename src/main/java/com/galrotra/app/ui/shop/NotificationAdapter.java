/*
 * Shows a list of Notifications in a RecyclerView, one notification_card row per list element.
 * onCreateViewHolder inflates a row and its holder binds the row's four text views through
 * ButterKnife. onBindViewHolder then copies the title, order number, message and short date from
 * the element at that position. The list passed in is held as is, so clear() empties the caller's
 * list too, and changes made to it elsewhere need a matching notify call.
 */
package com.galrotra.app.ui.shop;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrotra.app.R;
import com.galrotra.app.model.Notifications;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    private final List<Notifications> notificationList;

    NotificationAdapter(List<Notifications> notificationList) {

        this.notificationList = notificationList;
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        // A null element is skipped, so the row keeps whatever text its recycled views last
        // showed.
        Notifications notification = notificationList.get(position);
        if (notification != null){
            holder.title.setText(notification.getTitle());
            holder.orderNo.setText(notification.getOrderNumber());
            holder.message.setText(notification.getMessage());
            holder.date.setText(notification.getShortCreateAt());
        }

    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_card, parent, false);
        return new NotificationViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    void clear() {
        // The size is read before clearing because afterwards it is zero; e.g. five notifications
        // give notifyItemRangeRemoved(0, 5).
        final int size = notificationList.size();
        notificationList.clear();
        notifyItemRangeRemoved(0, size);
    }

    /**
     * Holds the four text views of one row; ButterKnife.bind fills the fields in the constructor,
     * which needs them to be non-private.
     */
    class NotificationViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.notific_title)
        TextView title;

        @BindView(R.id.order_number)
        TextView orderNo;

        @BindView(R.id.notific_message)
        TextView message;

        @BindView(R.id.notific_date)
        TextView date;

        NotificationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
