/*
 * Binds the views of a DirectoryDetail screen to its fields and routes taps on seven views to its
 * handler methods, then undoes all of it in unbind. The one-argument constructor uses the window's
 * decor view as the root. The two-argument constructor looks up each id under that root, casts the
 * view to the field's type and stores it on the target. Views with a click handler are also kept
 * in private fields here so that unbind can detach their listeners. unbind must run at most once,
 * after binding.
 */
package com.galrotra.app.ui.directory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrotra.app.R;
import com.jude.rollviewpager.RollPagerView;

import xyz.santeri.wvp.WrappingViewPager;

public class DirectoryDetail_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a later unbind call detects the repeat through it.
   */
  private DirectoryDetail target;

  /**
   * These seven fields each keep a view that got a click listener, so unbind can remove it. The
   * rating layout, call, email and web views are held only here, because the target has no field
   * for them.
   */
  private View directoryDetailView;
  private View directoryMapView;
  private View bookNowView;
  private View ratingLayoutView;
  private View callNowButtonView;
  private View emailButtonView;
  private View webButtonView;

  @UiThread
  public DirectoryDetail_ViewBinding(DirectoryDetail target) {
    // Searching from the decor view covers the whole activity window, so every id below must exist
    // somewhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DirectoryDetail_ViewBinding(final DirectoryDetail target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the id is missing or the view has another type;
    // the quoted string names the field in that failure message.
    target.directoryImageViewPager = Utils.findRequiredViewAsType(source,
        R.id.directory_images_view_pager, "field 'directoryImageViewPager'", RollPagerView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.directory_tab_layout,
        "field 'tabLayout'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.directory_detail_toolbar,
        "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title,
        "field 'toolbarTitle'", TextView.class);
    // The view is found once as a plain View, then cast for the field and given a listener, so one
    // lookup serves both bindings.
    View view = Utils.findRequiredView(source, R.id.directory_details_text,
        "field 'directoryDetail' and method 'showDirectoryDetail'");
    target.directoryDetail = Utils.castView(view, R.id.directory_details_text,
        "field 'directoryDetail'", TextView.class);
    directoryDetailView = view;
    // The debouncing listener filters rapid repeat taps, and the handler takes no arguments, so
    // the tapped view is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDirectoryDetail();
      }
    });
    target.ratingText = Utils.findRequiredViewAsType(source, R.id.rating_text,
        "field 'ratingText'", TextView.class);
    target.reviewText = Utils.findRequiredViewAsType(source, R.id.review_text, "field 'reviewText'",
        TextView.class);
    view = Utils.findRequiredView(source, R.id.directory_map_view,
        "field 'mapView' and method 'showMap'");
    target.mapView = Utils.castView(view, R.id.directory_map_view, "field 'mapView'",
        ImageView.class);
    directoryMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMap();
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'",
        WrappingViewPager.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.directory_scroll, "field 'scroll'",
        ScrollView.class);
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout,
        "field 'parentLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.book_now, "field 'bookNowImage' and method"
        + " 'bookNow'");
    target.bookNowImage = Utils.castView(view, R.id.book_now, "field 'bookNowImage'", ImageButton.class);
    bookNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bookNow();
      }
    });
    target.bookNowText = Utils.findRequiredViewAsType(source, R.id.book_now_text,
        "field 'bookNowText'", TextView.class);
    // This view is only a click target and is not stored on DirectoryDetail.
    view = Utils.findRequiredView(source, R.id.rating_layout, "method 'showRatings'");
    ratingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRatings();
      }
    });
    view = Utils.findRequiredView(source, R.id.call_now_button, "method 'callNow'");
    callNowButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callNow();
      }
    });
    view = Utils.findRequiredView(source, R.id.email_button, "method 'sendEmail'");
    emailButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.web_button, "method 'visitSite'");
    webButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.visitSite();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DirectoryDetail target = this.target;
    // target is cleared before anything else, so a repeat call throws here instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.directoryImageViewPager = null;
    target.tabLayout = null;
    target.toolbar = null;
    target.toolbarTitle = null;
    target.directoryDetail = null;
    target.ratingText = null;
    target.reviewText = null;
    target.mapView = null;
    target.viewPager = null;
    target.scroll = null;
    target.parentLayout = null;
    target.bookNowImage = null;
    target.bookNowText = null;

    // Each anonymous listener refers to the target, so it is removed before the stored view
    // reference is dropped.
    directoryDetailView.setOnClickListener(null);
    directoryDetailView = null;
    directoryMapView.setOnClickListener(null);
    directoryMapView = null;
    bookNowView.setOnClickListener(null);
    bookNowView = null;
    ratingLayoutView.setOnClickListener(null);
    ratingLayoutView = null;
    callNowButtonView.setOnClickListener(null);
    callNowButtonView = null;
    emailButtonView.setOnClickListener(null);
    emailButtonView = null;
    webButtonView.setOnClickListener(null);
    webButtonView = null;
  }
}
