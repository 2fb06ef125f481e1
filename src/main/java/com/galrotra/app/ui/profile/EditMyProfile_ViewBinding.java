/*
 * Finds each of EditMyProfile's bound views by resource id, casts it to the field's type and
 * assigns it to the fragment. It also attaches click listeners that call the fragment's handler
 * methods. unbind reverses all of this by clearing the fields, then removing and releasing the
 * listeners. A second unbind throws because target is already null.
 */
package com.galrotra.app.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrotra.app.R;
import com.hbb20.CountryCodePicker;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditMyProfile_ViewBinding implements Unbinder {
  private EditMyProfile target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View passwordFieldView;

  private View logoutButtonView;

  private View profileChangeButtonView;

  @UiThread
  public EditMyProfile_ViewBinding(final EditMyProfile target, View source) {
    this.target = target;

    View view;
    target.firstNameField = Utils.findRequiredViewAsType(source, R.id.first_name_field, "field 'firstNameField'", EditText.class);
    target.lastNameField = Utils.findRequiredViewAsType(source, R.id.last_name_field, "field 'lastNameField'", EditText.class);
    target.emailField = Utils.findRequiredViewAsType(source, R.id.email_field, "field 'emailField'", EditText.class);
    target.passwordLayout = Utils.findRequiredViewAsType(source, R.id.password_layout, "field 'passwordLayout'", LinearLayout.class);
    // The password field is looked up once and used both as a bound field and as the tap target
    // for openChangePassword.
    view = Utils.findRequiredView(source, R.id.password_field, "field 'passwordField' and method 'openChangePassword'");
    target.passwordField = Utils.castView(view, R.id.password_field, "field 'passwordField'", EditText.class);
    passwordFieldView = view;
    // The debouncing listener collapses quick repeated taps into one call to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openChangePassword();
      }
    });
    target.countryField = Utils.findRequiredViewAsType(source, R.id.country_field, "field 'countryField'", CountryCodePicker.class);
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", CircleImageView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.logout_button, "method 'logout'");
    logoutButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_change_button, "method 'imageUploadOnClick'");
    profileChangeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageUploadOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditMyProfile target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstNameField = null;
    target.lastNameField = null;
    target.emailField = null;
    target.passwordLayout = null;
    target.passwordField = null;
    target.countryField = null;
    target.profileImage = null;
    target.mainLayout = null;

    // Removing the listeners stops later taps from calling into the fragment after unbinding.
    passwordFieldView.setOnClickListener(null);
    passwordFieldView = null;
    logoutButtonView.setOnClickListener(null);
    logoutButtonView = null;
    profileChangeButtonView.setOnClickListener(null);
    profileChangeButtonView = null;
  }
}
