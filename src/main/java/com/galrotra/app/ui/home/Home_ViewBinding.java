/*
 * Connects a Home instance to its inflated layout. It assigns the four view fields, each found by
 * id and checked for type, and wires the about and shop-now views to openAboutUs and openShopNow.
 * unbind reverses all of this exactly once.
 */
package com.galrotra.app.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrotra.app.R;
import com.jude.rollviewpager.RollPagerView;
import com.takusemba.multisnaprecyclerview.MultiSnapRecyclerView;

public class Home_ViewBinding implements Unbinder {
  private Home target;

  /**
   * Kept so unbind can detach the about view's click listener.
   */
  private View view2131296495;

  private View view2131296310;

  @UiThread
  public Home_ViewBinding(final Home target, View source) {
    this.target = target;

    View view;
    // A missing view or a wrong type fails here; the quoted field name labels that error.
    target.mLoopViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mLoopViewPager'", RollPagerView.class);
    target.recyclerResortList = Utils.findRequiredViewAsType(source, R.id.directory_recycler_view, "field 'recyclerResortList'", MultiSnapRecyclerView.class);
    target.noDataBanner = Utils.findRequiredViewAsType(source, R.id.no_data_banner, "field 'noDataBanner'", ImageView.class);
    target.noResort = Utils.findRequiredViewAsType(source, R.id.no_resort_banner, "field 'noResort'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.about_layout, "method 'openAboutUs'");
    view2131296495 = view;
    // The debouncing listener drops rapid repeat clicks, so one tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAboutUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_shop_now, "method 'openShopNow'");
    view2131296310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openShopNow();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Home target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoopViewPager = null;
    target.recyclerResortList = null;
    target.noDataBanner = null;
    target.noResort = null;

    // The listeners are removed before the references are dropped, so the views no longer call
    // back into Home.
    view2131296495.setOnClickListener(null);
    view2131296495 = null;
    view2131296310.setOnClickListener(null);
    view2131296310 = null;
  }
}
