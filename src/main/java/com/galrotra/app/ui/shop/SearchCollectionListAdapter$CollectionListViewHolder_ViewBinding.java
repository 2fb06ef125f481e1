/*
 * Looks up the collection row's name text view and image view in a given root view and stores them
 * on the holder's fields. The constructor fills both fields at once, and each lookup needs a view
 * of the named type under its id. unbind nulls the fields and may run only once per binding
 * object.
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

public class SearchCollectionListAdapter$CollectionListViewHolder_ViewBinding implements Unbinder {
  private SearchCollectionListAdapter.CollectionListViewHolder target;

  @UiThread
  public SearchCollectionListAdapter$CollectionListViewHolder_ViewBinding(SearchCollectionListAdapter.CollectionListViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.collection_name, "field 'name'", TextView.class);
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.collection_image_view, "field 'thumbnail'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchCollectionListAdapter.CollectionListViewHolder target = this.target;
    // Because target is nulled just below, a second unbind throws here instead of quietly clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.thumbnail = null;
  }
}
