/*
 * Connects ShopCart's annotated view fields and handlers to a view tree. The constructor looks up
 * each required view and casts it to its field type. It sets a click listener on the purchase
 * button and a checked-change listener on the select-all box. unbind undoes all of this by nulling
 * the fields and detaching both listeners, and it may run only once per binding.
 */
package com.galrotra.app.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrotra.app.R;

public class ShopCart_ViewBinding implements Unbinder {
  private ShopCart target;

  /**
   * The two views that carry listeners are kept so that unbind can detach those listeners.
   */
  private View purchaseView;

  private View selectAllCheckView;

  @UiThread
  public ShopCart_ViewBinding(final ShopCart target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is missing or has another type; the quoted text
    // names the field in that message.
    target.recyclerCartList = Utils.findRequiredViewAsType(source, R.id.cart_recycler_view, "field 'recyclerCartList'", RecyclerView.class);
    target.cartContainer = Utils.findRequiredViewAsType(source, R.id.cart_container, "field 'cartContainer'", SwipeRefreshLayout.class);
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.error_message_view, "field 'errorMessage'", TextView.class);
    target.noResultsImage = Utils.findRequiredViewAsType(source, R.id.no_results_image, "field 'noResultsImage'", ImageView.class);
    target.totalAmount = Utils.findRequiredViewAsType(source, R.id.text_total, "field 'totalAmount'", TextView.class);
    // The purchase button is found and then cast in two steps because it feeds both a field and a
    // listener.
    view = Utils.findRequiredView(source, R.id.button_purchase, "field 'purchaseItems' and method 'purchaseOnClick'");
    target.purchaseItems = Utils.castView(view, R.id.button_purchase, "field 'purchaseItems'", Button.class);
    purchaseView = view;
    // The debouncing listener drops rapid repeat taps, so purchaseOnClick runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.purchaseOnClick();
      }
    });
    target.selectAllText = Utils.findRequiredViewAsType(source, R.id.select_all_text, "field 'selectAllText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.select_all_check, "field 'selectAllCheck' and method 'selectAllOnCheckedChanged'");
    target.selectAllCheck = Utils.castView(view, R.id.select_all_check, "field 'selectAllCheck'", CheckBox.class);
    selectAllCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.selectAllOnCheckedChanged(p1);
      }
    });
    target.checkBoxLayout = Utils.findRequiredViewAsType(source, R.id.select_layout, "field 'checkBoxLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopCart target = this.target;
    // A second unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerCartList = null;
    target.cartContainer = null;
    target.errorMessage = null;
    target.noResultsImage = null;
    target.totalAmount = null;
    target.purchaseItems = null;
    target.selectAllText = null;
    target.selectAllCheck = null;
    target.checkBoxLayout = null;

    // Removing the listeners stops these views from calling into the fragment after unbind.
    purchaseView.setOnClickListener(null);
    purchaseView = null;
    ((CompoundButton) selectAllCheckView).setOnCheckedChangeListener(null);
    selectAllCheckView = null;
  }
}
