/*
 * Finds a CircleImageView by a numeric resource id in a given root view and stores it on the
 * adapter's productIcon field. unbind nulls that field and throws if the binding was already
 * cleared.
 */
package com.galrotra.app.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class SearchProductListAdapter_ViewBinding implements Unbinder {
  private SearchProductListAdapter target;

  @UiThread
  public SearchProductListAdapter_ViewBinding(SearchProductListAdapter target, View source) {
    this.target = target;

    target.productIcon = Utils.findRequiredViewAsType(source, 2131755476, "field 'productIcon'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchProductListAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productIcon = null;
  }
}
