/*
 * Connects ProductDetail's view fields and handlers to the views of its layout. The constructor
 * either finds every view by ID under the window's decor view or under a given root, and fails if
 * a required view is missing. It attaches an item-selection listener to the variant spinner and
 * click listeners to the cart, quantity and buy-now buttons. unbind clears the fields and removes
 * every listener it attached, using the views it kept for that purpose.
 */
package com.galrotra.app.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrotra.app.R;
import com.jude.rollviewpager.RollPagerView;

/**
 * Each View field below is kept only so that unbind can detach the listener set on that view.
 */
public class ProductDetail_ViewBinding implements Unbinder {
  private ProductDetail target;

  private View variantSpinnerView;

  private View addToCartView;

  private View minusQuantityView;

  private View plusQuantityView;

  private View buyNowView;

  @UiThread
  public ProductDetail_ViewBinding(ProductDetail target) {
    // An activity is bound from its window's decor view, which holds the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductDetail_ViewBinding(final ProductDetail target, View source) {
    this.target = target;

    View view;
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parentLayout, "field 'parentLayout'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.product_detail_toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.productImageViewPager = Utils.findRequiredViewAsType(source, R.id.product_images_view_pager, "field 'productImageViewPager'", RollPagerView.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productName'", TextView.class);
    target.productPrice = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'productPrice'", TextView.class);
    target.productDescription = Utils.findRequiredViewAsType(source, R.id.product_description, "field 'productDescription'", TextView.class);
    target.productQuantity = Utils.findRequiredViewAsType(source, R.id.quantity_text, "field 'productQuantity'", TextView.class);
    // The spinner is first found as a plain View, then cast, because it serves both as a field and
    // as the source of selection events.
    view = Utils.findRequiredView(source, R.id.variant_spinner, "field 'variantSpinner' and method 'onItemSelected'");
    target.variantSpinner = Utils.castView(view, R.id.variant_spinner, "field 'variantSpinner'", Spinner.class);
    variantSpinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the selected position reaches ProductDetail.onItemSelected; the view and row ID are
        // dropped.
        target.onItemSelected(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.sizeLayout = Utils.findRequiredViewAsType(source, R.id.size_layout, "field 'sizeLayout'", LinearLayout.class);
    target.likeButton = Utils.findRequiredViewAsType(source, R.id.like_button, "field 'likeButton'", FloatingActionButton.class);
    // The add-to-cart button has no field; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.add_to_cart_button, "method 'addToCart'");
    addToCartView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another one, which keeps
    // a double tap from adding to the cart twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addToCart();
      }
    });
    view = Utils.findRequiredView(source, R.id.quantity_minus_button, "method 'minusQuantity'");
    minusQuantityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.minusQuantity();
      }
    });
    // The plus and minus buttons each call their own method and also ignore rapid repeat clicks.
    view = Utils.findRequiredView(source, R.id.quantity_add_button, "method 'plusQuantity'");
    plusQuantityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.plusQuantity();
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_now_button, "method 'buyNow'");
    buyNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyNow();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind throw instead of detaching listeners twice.
    this.target = null;

    target.parentLayout = null;
    target.toolbar = null;
    target.collapsingToolbarLayout = null;
    target.productImageViewPager = null;
    target.productName = null;
    target.productPrice = null;
    target.productDescription = null;
    target.productQuantity = null;
    target.variantSpinner = null;
    target.sizeLayout = null;
    target.likeButton = null;

    ((AdapterView<?>) variantSpinnerView).setOnItemSelectedListener(null);
    variantSpinnerView = null;
    addToCartView.setOnClickListener(null);
    addToCartView = null;
    minusQuantityView.setOnClickListener(null);
    minusQuantityView = null;
    plusQuantityView.setOnClickListener(null);
    plusQuantityView = null;
    buyNowView.setOnClickListener(null);
    buyNowView = null;
  }
}
