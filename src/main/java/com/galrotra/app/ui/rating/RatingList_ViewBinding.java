/*
 * Connects a RatingList screen's views to its fields in the Butter Knife style, and detaches them
 * again. The constructor looks up each view by id, casts it and stores it on the target. It also
 * attaches a debounced click handler to the rating button that calls onRatingButtonOnClick. unbind
 * reverses this: it nulls every field, removes the click listener and allows only one call.
 */
package com.galrotra.app.ui.rating;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrotra.app.R;

public class RatingList_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which is how a second unbind is detected.
   */
  private RatingList target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View view2131820812;

  @UiThread
  public RatingList_ViewBinding(RatingList target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RatingList_ViewBinding(final RatingList target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the id is absent or the
    // type does not match.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.rating_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.emptyMsg = Utils.findRequiredViewAsType(source, R.id.error_message_view, "field 'emptyMsg'", TextView.class);
    target.noResultsImage = Utils.findRequiredViewAsType(source, R.id.no_results_image, "field 'noResultsImage'", ImageView.class);
    target.ratingContainer = Utils.findRequiredViewAsType(source, R.id.rating_container, "field 'ratingContainer'", SwipeRefreshLayout.class);
    target.recyclerRatingList = Utils.findRequiredViewAsType(source, R.id.rating_recycler_view, "field 'recyclerRatingList'", RecyclerView.class);
    target.ratingLayout = Utils.findRequiredViewAsType(source, R.id.rating_layout, "field 'ratingLayout'", LinearLayout.class);
    target.ratingAverage = Utils.findRequiredViewAsType(source, R.id.rating_text, "field 'ratingAverage'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", RatingBar.class);
    // The button is fetched untyped first, so the same view can be both cast into the field and
    // given the click handler.
    view = Utils.findRequiredView(source, R.id.button_rating, "field 'ratingButton' and method 'onRatingButtonOnClick'");
    target.ratingButton = Utils.castView(view, R.id.button_rating, "field 'ratingButton'", Button.class);
    view2131820812 = view;
    // The debouncing listener drops extra clicks that arrive before its earlier click has been
    // reset, so one tap opens at most one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRatingButtonOnClick();
      }
    });
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingList target = this.target;
    // A second unbind fails fast instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.emptyMsg = null;
    target.noResultsImage = null;
    target.ratingContainer = null;
    target.recyclerRatingList = null;
    target.ratingLayout = null;
    target.ratingAverage = null;
    target.ratingBar = null;
    target.ratingButton = null;
    target.parentLayout = null;

    // Removing the listener drops its reference to the target, along with the field references.
    view2131820812.setOnClickListener(null);
    view2131820812 = null;
  }
}
