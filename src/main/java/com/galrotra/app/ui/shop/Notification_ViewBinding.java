/*
 * Assigns seven view fields of the Notification screen from the layout by id, and sets them back
 * to null in unbind. With no root view given, the lookup starts at the window's decor view, so the
 * content view has to be set before binding. Unbind may run once, since a second call throws.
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
 * Binds Notification's seven views from the activity's decor view; unbind clears them.
 */
public class Notification_ViewBinding implements Unbinder {
  private Notification target;

  @UiThread
  public Notification_ViewBinding(Notification target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Notification_ViewBinding(Notification target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing or its view has another type, and the
    // quoted field name goes into that error message.
    target.notificationList = Utils.findRequiredViewAsType(source, R.id.notification_recycler_view, "field 'notificationList'", RecyclerView.class);
    target.notificationContainer = Utils.findRequiredViewAsType(source, R.id.notification_container, "field 'notificationContainer'", SwipeRefreshLayout.class);
    target.emptyMsg = Utils.findRequiredViewAsType(source, R.id.error_message_view, "field 'emptyMsg'", TextView.class);
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'parentLayout'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.notification_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.noResultsImage = Utils.findRequiredViewAsType(source, R.id.no_results_image, "field 'noResultsImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Notification target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is forgotten first, so from here on the binding holds no reference to the screen.
    this.target = null;

    // Screen code must not touch these fields after unbind, as each one is null from here on.
    target.notificationList = null;
    target.notificationContainer = null;
    target.emptyMsg = null;
    target.parentLayout = null;
    target.toolbar = null;
    target.toolbarTitle = null;
    target.noResultsImage = null;
  }
}
