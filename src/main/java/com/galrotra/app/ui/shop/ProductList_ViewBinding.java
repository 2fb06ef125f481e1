/*
 * Assigns seven view fields of the ProductList screen from the layout by id, and sets them back to
 * null in unbind. With no root view given, it searches from the window's decor view, so the
 * content view has to be set before binding.
 */
package com.galrotra.app.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrotra.app.R;

/**
 * Binds ProductList's seven views from the activity's decor view; unbind clears them.
 */
public class ProductList_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already used.
   */
  private ProductList target;

  @UiThread
  public ProductList_ViewBinding(ProductList target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductList_ViewBinding(ProductList target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing or its view has another type, and names the
    // field in the error message.
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'parentLayout'", RelativeLayout.class);
    target.emptyMsg = Utils.findRequiredViewAsType(source, R.id.error_message_view, "field 'emptyMsg'", TextView.class);
    target.noResultsImage = Utils.findRequiredViewAsType(source, R.id.no_results_image, "field 'noResultsImage'", ImageView.class);
    target.productContainer = Utils.findRequiredViewAsType(source, R.id.product_container, "field 'productContainer'", SwipeRefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.product_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.recyclerProductList = Utils.findRequiredViewAsType(source, R.id.product_recycler_view, "field 'recyclerProductList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductList target = this.target;
    // Unbinding twice throws, because the target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The screen must not use these fields after this point.
    target.parentLayout = null;
    target.emptyMsg = null;
    target.noResultsImage = null;
    target.productContainer = null;
    target.toolbar = null;
    target.toolbarTitle = null;
    target.recyclerProductList = null;
  }
}
