/*
 * Binds the four text views of a notification row into a NotificationViewHolder when the holder is
 * built, looking each one up by id in the row view. unbind() nulls those fields and the binding's
 * own reference to the holder, and it can run only once per binding.
 */
package com.galrotra.app.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrotra.app.R;

/**
 * Fills a NotificationViewHolder's fields from its row view and clears them again in unbind().
 */
public class NotificationAdapter$NotificationViewHolder_ViewBinding implements Unbinder {
  private NotificationAdapter.NotificationViewHolder target;

  @UiThread
  public NotificationAdapter$NotificationViewHolder_ViewBinding(
      NotificationAdapter.NotificationViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the row layout lacks the id or the view
    // there is not a TextView.
    target.title = Utils.findRequiredViewAsType(source, R.id.notific_title, "field 'title'", TextView.class);
    target.orderNo = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'orderNo'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.notific_message, "field 'message'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.notific_date, "field 'date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationAdapter.NotificationViewHolder target = this.target;
    // A second unbind() finds target already null and fails here rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.orderNo = null;
    target.message = null;
    target.date = null;
  }
}
