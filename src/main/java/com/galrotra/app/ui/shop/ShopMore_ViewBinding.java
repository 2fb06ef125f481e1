/*
 * Wires the ShopMore fragment's views. It stores the notification badge in the fragment and sets
 * click listeners that call goToNotification, goToMyOrders and backToMain. The three clicked views
 * are kept in fields so unbind can remove their listeners. unbind also nulls the badge field and
 * may run only once.
 */
package com.galrotra.app.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrotra.app.R;

public class ShopMore_ViewBinding implements Unbinder {
  private ShopMore target;

  /**
   * Holds the notification row so unbind can detach its listener. The other two view fields do the
   * same for the orders row and the back row.
   */
  private View view2131820937;

  private View view2131820939;

  private View view2131820940;

  @UiThread
  public ShopMore_ViewBinding(final ShopMore target, View source) {
    this.target = target;

    View view;
    target.notification = Utils.findRequiredViewAsType(source, R.id.notification_badge, "field 'notification'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_notification, "method 'goToNotification'");
    view2131820937 = view;
    // DebouncingOnClickListener passes each accepted click to doClick, which here calls the
    // fragment's handler method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToNotification();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_my_orders, "method 'goToMyOrders'");
    view2131820939 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToMyOrders();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_back, "method 'backToMain'");
    view2131820940 = view;
    // The back row uses a named listener class that calls backToMain, in the same way the
    // anonymous listeners call their methods.
    view.setOnClickListener(new BackToMainClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopMore target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notification = null;

    view2131820937.setOnClickListener(null);
    view2131820937 = null;
    view2131820939.setOnClickListener(null);
    view2131820939 = null;
    view2131820940.setOnClickListener(null);
    view2131820940 = null;
  }

  static class BackToMainClickListener extends DebouncingOnClickListener {
    final ShopMore_ViewBinding outer;

    final ShopMore target;

    BackToMainClickListener(ShopMore_ViewBinding outer, ShopMore more) {
      this.outer = outer;
      this.target = more;
    }

    @Override
    public void doClick(View p0) {
      target.backToMain();
    }
  }
}
