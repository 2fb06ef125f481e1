/*
 * Connects the five view fields of DirectoryList to views found under a source view, and clears
 * them on unbind. Each lookup goes through Utils.findRequiredViewAsType, which fails at bind time
 * when an id is absent or its view has another type. unbind nulls its target reference first, so a
 * second call throws IllegalStateException.
 */
package com.galrotra.app.ui.directory;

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

public class DirectoryList_ViewBinding implements Unbinder {
  private DirectoryList target;

  @UiThread
  public DirectoryList_ViewBinding(DirectoryList target, View source) {
    this.target = target;

    target.recyclerDirectoryList = Utils.findRequiredViewAsType(source, R.id.directory_recycler_view, "field 'recyclerDirectoryList'", RecyclerView.class);
    target.directoryCount = Utils.findRequiredViewAsType(source, R.id.directory_count, "field 'directoryCount'", TextView.class);
    // directoryContainer is bound as a SwipeRefreshLayout, so the layout view with this id must be
    // one.
    target.directoryContainer = Utils.findRequiredViewAsType(source, R.id.directory_container, "field 'directoryContainer'", SwipeRefreshLayout.class);
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.error_message_view, "field 'errorMessage'", TextView.class);
    target.noResultsImage = Utils.findRequiredViewAsType(source, R.id.no_results_image, "field 'noResultsImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DirectoryList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerDirectoryList = null;
    target.directoryCount = null;
    target.directoryContainer = null;
    target.errorMessage = null;
    target.noResultsImage = null;
  }
}
