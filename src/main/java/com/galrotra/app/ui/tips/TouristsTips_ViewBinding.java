/*
 * Fills the four view fields of a TouristsTips with views found by id in the inflated layout, and
 * sets them back to null on unbind. findRequiredViewAsType fails when an id is missing or has the
 * wrong type, naming the field in its message.
 */
package com.galrotra.app.ui.tips;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrotra.app.R;

public class TouristsTips_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so it is non-null only while bindings are live.
   */
  private TouristsTips target;

  @UiThread
  public TouristsTips_ViewBinding(TouristsTips target, View source) {
    this.target = target;

    target.recyclerTipsList = Utils.findRequiredViewAsType(source, R.id.tips_recycler_view, "field 'recyclerTipsList'", RecyclerView.class);
    target.tipsContainer = Utils.findRequiredViewAsType(source, R.id.tips_container, "field 'tipsContainer'", SwipeRefreshLayout.class);
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.error_message_view, "field 'errorMessage'", TextView.class);
    target.noResultsImage = Utils.findRequiredViewAsType(source, R.id.no_results_image, "field 'noResultsImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TouristsTips target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind call hits the IllegalStateException above.
    this.target = null;

    target.recyclerTipsList = null;
    target.tipsContainer = null;
    target.errorMessage = null;
    target.noResultsImage = null;
  }
}
