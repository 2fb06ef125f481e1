/*
 * Wires the eight ResortsListViewHolder fields to views inside one card's layout and clears them
 * again. The constructor looks each id up under the source view with Utils.findRequiredViewAsType.
 * That call fails at once if the view is missing or has another type, and otherwise stores it on
 * the target. unbind drops the target reference before nulling the same fields.
 */
package com.galrotra.app.ui.directory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrotra.app.R;

public class DirectoryListAdapter$ResortsListViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; unbind sets this to null, so a second unbind throws
   * IllegalStateException.
   */
  private DirectoryListAdapter.ResortsListViewHolder target;

  @UiThread
  public DirectoryListAdapter$ResortsListViewHolder_ViewBinding(
      DirectoryListAdapter.ResortsListViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.directory_name, "field 'name'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.directory_location, "field 'location'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.directory_air_time, "field 'time'", TextView.class);
    // rating is a TextView that carries the numeric score, separate from the RatingBar bound next.
    target.rating = Utils.findRequiredViewAsType(source, R.id.rating, "field 'rating'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", RatingBar.class);
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.directory_image_view, "field 'thumbnail'", ImageView.class);
    target.imageLocation = Utils.findRequiredViewAsType(source, R.id.image_location, "field 'imageLocation'", ImageView.class);
    target.imageAir = Utils.findRequiredViewAsType(source, R.id.image_air, "field 'imageAir'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DirectoryListAdapter.ResortsListViewHolder target = this.target;
    // Reading and clearing the reference before touching fields makes unbind usable once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.location = null;
    target.time = null;
    target.rating = null;
    target.ratingBar = null;
    target.thumbnail = null;
    target.imageLocation = null;
    target.imageAir = null;
  }
}
