/*
 * Finds the circular image view under the collection image id in a given root view and stores it
 * on the adapter's collectionIcon field. unbind nulls that field, and since it also nulls the
 * target, a second call throws.
 */
package com.galrotra.app.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrotra.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SearchCollectionListAdapter_ViewBinding implements Unbinder {
  private SearchCollectionListAdapter target;

  @UiThread
  public SearchCollectionListAdapter_ViewBinding(SearchCollectionListAdapter target, View source) {
    this.target = target;

    target.collectionIcon = Utils.findRequiredViewAsType(source, R.id.collection_image_view, "field 'collectionIcon'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchCollectionListAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collectionIcon = null;
  }
}
