/*
 * Fills the name, detail and thumbnail fields of a ShopListAdapter row holder from its item view,
 * and clears them on unbind. ShopListViewHolder triggers this through ButterKnife.bind.
 */
package com.galrotra.app.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrotra.app.R;

public class ShopListAdapter$ShopListViewHolder_ViewBinding implements Unbinder {
  private ShopListAdapter.ShopListViewHolder target;

  @UiThread
  public ShopListAdapter$ShopListViewHolder_ViewBinding(ShopListAdapter.ShopListViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if the id is absent from the row layout or the view is not of the
    // requested class. The quoted text names the field in that error.
    target.name = Utils.findRequiredViewAsType(source, R.id.collection_name, "field 'name'", TextView.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.collection_detail, "field 'detail'", TextView.class);
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.collection_image_view, "field 'thumbnail'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopListAdapter.ShopListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.detail = null;
    target.thumbnail = null;
  }
}
