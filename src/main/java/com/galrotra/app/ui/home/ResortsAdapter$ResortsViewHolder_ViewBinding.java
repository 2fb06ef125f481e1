/*
 * Connects a resort card's view holder to the title text, detail text and rounded thumbnail found
 * in the card's view, and releases those references again. The constructor fills the holder's
 * fields and unbind clears them, so unbind belongs after construction, once.
 */
package com.galrotra.app.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrotra.app.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ResortsAdapter$ResortsViewHolder_ViewBinding implements Unbinder {
  private ResortsAdapter.ResortsViewHolder target;

  @UiThread
  public ResortsAdapter$ResortsViewHolder_ViewBinding(ResortsAdapter.ResortsViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.resort_title, "field 'title'", TextView.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.resort_details, "field 'detail'", TextView.class);
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.resort_thumbnail, "field 'thumbnail'", RoundedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResortsAdapter.ResortsViewHolder target = this.target;
    // A second unbind call finds target already null and throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.detail = null;
    target.thumbnail = null;
  }
}
