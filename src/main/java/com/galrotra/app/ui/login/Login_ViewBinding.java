/*
 * Wires the Login screen's views and handlers. The constructor finds the email, password and
 * parent layout views and stores them in the activity's fields. It attaches an editor-action
 * listener to the password field and click listeners to seven buttons, each calling the matching
 * Login method, and keeps every view that got a listener in a field. unbind later clears the
 * activity's fields and detaches every listener, so it must run once, after construction.
 */
package com.galrotra.app.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrotra.app.R;

public class Login_ViewBinding implements Unbinder {
  private Login target;

  /**
   * Each of these fields holds a view that received a listener, so unbind can remove that listener
   * without looking the view up again.
   */
  private View view2131820766;

  private View view2131820768;

  private View view2131820772;

  private View view2131820773;

  private View view2131820770;

  private View view2131820775;

  private View view2131820774;

  private View view2131820767;

  @UiThread
  public Login_ViewBinding(Login target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Login_ViewBinding(final Login target, View source) {
    this.target = target;

    View view;
    target.emailField = Utils.findRequiredViewAsType(source, R.id.email_field, "field 'emailField'", EditText.class);
    // The password view is looked up once and serves both as a field and as the source of editor
    // actions; the message names both uses so that a missing view reports each of them.
    view = Utils.findRequiredView(source, R.id.password_field, "field 'passwordField' and method 'onEditorAction'");
    target.passwordField = Utils.castView(view, R.id.password_field, "field 'passwordField'", EditText.class);
    view2131820766 = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // Only the action id and key event are forwarded; Login.onEditorAction's return value
        // decides whether the action is consumed.
        return target.onEditorAction(p1, p2);
      }
    });
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.forgot_button, "method 'forgetPassword'");
    view2131820768 = view;
    // DebouncingOnClickListener runs doClick for a tap but ignores repeated clicks until a
    // runnable posted after the first click has run, so a quick double tap triggers the action
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.google_plus_button, "method 'googleAuth'");
    view2131820772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.googleAuth();
      }
    });
    view = Utils.findRequiredView(source, R.id.twitter_button, "method 'twitterAuth'");
    view2131820773 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.twitterAuth();
      }
    });
    view = Utils.findRequiredView(source, R.id.facebook_button, "method 'facebookAuth'");
    view2131820770 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.facebookAuth();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_up_text_view, "method 'signUp'");
    view2131820775 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.guest_login_text_view, "method 'guestLogin'");
    view2131820774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.guestLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_button, "method 'login'");
    view2131820767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Login target = this.target;
    // A second unbind finds target null and throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailField = null;
    target.passwordField = null;
    target.parentLayout = null;

    ((TextView) view2131820766).setOnEditorActionListener(null);
    view2131820766 = null;
    view2131820768.setOnClickListener(null);
    view2131820768 = null;
    view2131820772.setOnClickListener(null);
    view2131820772 = null;
    view2131820773.setOnClickListener(null);
    view2131820773 = null;
    view2131820770.setOnClickListener(null);
    view2131820770 = null;
    view2131820775.setOnClickListener(null);
    view2131820775 = null;
    view2131820774.setOnClickListener(null);
    view2131820774 = null;
    view2131820767.setOnClickListener(null);
    view2131820767 = null;
  }
}
