/*
 * Wires a ForgotPassword screen to its views. The constructor stores three looked-up views on the
 * target, attaches a debounced click handler that calls resetPassword, and attaches an
 * editor-action handler that forwards to target.onEditorAction. unbind reverses all of this
 * exactly once, clearing the target's fields and both listeners.
 */
package com.galrotra.app.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrotra.app.R;

/**
 * Binds the forgot-password screen's fields, the reset button and the editor action of the view
 * with the raw id 2131820762 (R.id.email_field, pinned in res/values/public.xml).
 */
public class ForgotPassword_ViewBinding implements Unbinder {
  private ForgotPassword target;

  private View view2131820762;

  private View resetPasswordButtonView;

  @UiThread
  public ForgotPassword_ViewBinding(ForgotPassword target) {
    // Searches from the window's decor view, so the whole activity layout is the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPassword_ViewBinding(final ForgotPassword target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
    // another type.
    target.emailField = Utils.findRequiredViewAsType(source, R.id.email_field, "field 'emailField'", EditText.class);
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.reset_password_button, "method 'resetPassword'");
    resetPasswordButtonView = view;
    // The debouncing listener drops taps that follow too closely, so a quick double tap calls
    // resetPassword once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPassword();
      }
    });
    // The cast to TextView requires the view under this raw id to be a TextView or a subclass of
    // it.
    view = Utils.findRequiredView(source, 2131820762, "method 'onEditorAction'");
    view2131820762 = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // Only the action id and key event are passed on; the target's return value decides
        // whether the action is consumed.
        return target.onEditorAction(p1, p2);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPassword target = this.target;
    // A second unbind throws; nulling target just below is what makes this check hold.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailField = null;
    target.parentLayout = null;
    target.toolbar = null;

    // Both listeners are removed so the views no longer reach back to the target.
    resetPasswordButtonView.setOnClickListener(null);
    resetPasswordButtonView = null;
    ((TextView) view2131820762).setOnEditorActionListener(null);
    view2131820762 = null;
  }
}
