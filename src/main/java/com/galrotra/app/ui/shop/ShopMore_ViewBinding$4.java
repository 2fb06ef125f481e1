package com.galrotra.app.ui.shop;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debouncing click listener for the back row that calls backToMain on the fragment it was given.
 */
class ShopMore_ViewBinding$4 extends DebouncingOnClickListener {
  final ShopMore_ViewBinding outer;

  final ShopMore target;

  ShopMore_ViewBinding$4(ShopMore_ViewBinding outer, ShopMore more) {
    this.outer = outer;
    this.target = more;
  }

  @Override
  public void doClick(View p0) {
    target.backToMain();
  }
}
