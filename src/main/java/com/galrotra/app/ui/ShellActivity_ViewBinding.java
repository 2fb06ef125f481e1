/*
 * Connects the eleven annotated view fields of ShellActivity to views found by id, and clears them
 * again on unbind. The one-argument constructor searches from the window's decor view; the
 * two-argument one searches a given root and assigns the fields directly, so those fields cannot
 * be private. unbind may run only once.
 */
package com.galrotra.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrotra.app.R;

public class ShellActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value afterwards marks the bindings as cleared.
   */
  private ShellActivity target;

  @UiThread
  public ShellActivity_ViewBinding(ShellActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShellActivity_ViewBinding(ShellActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view has
    // another type, so a layout missing any of these views stops binding at that line.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.main_app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.banner_img = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner_img'", ImageView.class);
    target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.banner_layout, "field 'bannerLayout'", RelativeLayout.class);
    target.mainFrame = Utils.findRequiredViewAsType(source, R.id.frame_container_system, "field 'mainFrame'", FrameLayout.class);
    target.bannerOverlay = Utils.findRequiredViewAsType(source, R.id.white_overlay, "field 'bannerOverlay'", ImageView.class);
    target.profileBackgroundImage = Utils.findRequiredViewAsType(source, R.id.profile_background_image, "field 'profileBackgroundImage'", ImageView.class);
    target.aboutImage = Utils.findRequiredViewAsType(source, R.id.about_background_image, "field 'aboutImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShellActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views after unbind.
    target.toolbar = null;
    target.toolbarTitle = null;
    target.drawer = null;
    target.navigationView = null;
    target.appBarLayout = null;
    target.banner_img = null;
    target.bannerLayout = null;
    target.mainFrame = null;
    target.bannerOverlay = null;
    target.profileBackgroundImage = null;
    target.aboutImage = null;
  }
}
