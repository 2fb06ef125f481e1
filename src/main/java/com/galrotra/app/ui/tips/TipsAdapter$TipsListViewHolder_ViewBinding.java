/*
 * Binds a tips list view holder to its inflated row: the constructor finds three child views by id
 * and assigns them to the holder's fields, and unbind clears them again. Each binding owns one
 * holder until unbind is called.
 */
package com.galrotra.app.ui.tips;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrotra.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class TipsAdapter$TipsListViewHolder_ViewBinding implements Unbinder {
  private TipsAdapter.TipsListViewHolder target;

  @UiThread
  public TipsAdapter$TipsListViewHolder_ViewBinding(TipsAdapter.TipsListViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is by id with a checked type; a missing or mistyped view throws, and the quoted
    // field name goes into the error message.
    target.tipsImage = Utils.findRequiredViewAsType(source, R.id.tips_image, "field 'tipsImage'", CircleImageView.class);
    target.tipsName = Utils.findRequiredViewAsType(source, R.id.tips_name, "field 'tipsName'", TextView.class);
    target.mainCardView = Utils.findRequiredViewAsType(source, R.id.cell_card_view, "field 'mainCardView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TipsAdapter.TipsListViewHolder target = this.target;
    // A second unbind throws, since the holder was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later call to unbind fails the check above.
    this.target = null;

    target.tipsImage = null;
    target.tipsName = null;
    target.mainCardView = null;
  }
}
