/*
 * ButterKnife binding for Splash: the constructor looks up the required mainLayout view and
 * assigns it to the target's field, and unbind clears it again. The one-argument constructor
 * searches the window's decor view.
 */
package com.galrotra.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrotra.app.R;

/**
 * Binds the splash screen's root layout, whose background shows the splash image.
 */
public class Splash_ViewBinding implements Unbinder {
  private Splash target;

  @UiThread
  public Splash_ViewBinding(Splash target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Splash_ViewBinding(Splash target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the view is missing or is not a ConstraintLayout, naming
    // the field in the message.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Splash target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
  }
}
