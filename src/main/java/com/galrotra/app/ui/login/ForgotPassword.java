/*
 * Lets a user request a password reset by email. A tap on the reset button, or the keyboard's
 * enter or done action, runs resetPassword, which validates the trimmed address, shows progress
 * and sends it to the authentication service. Success moves on to the ResetPassword screen, while
 * failures appear as snack bars on parentLayout, with a retry when the network is missing. The
 * request's subscription is kept in a field so that onDestroy can dispose of it if the screen
 * closes first.
 */
package com.galrotra.app.ui.login;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.galrotra.app.R;
import com.galrotra.app.api.AuthenticationService;
import com.galrotra.app.api.NoNetworkException;
import com.galrotra.app.api.RetrofitProvider;
import com.galrotra.app.helpers.ValidationHelper;
import com.galrotra.app.model.ApiError;
import com.galrotra.app.model.ResponseModel;
import com.galrotra.app.model.User;
import com.galrotra.app.ui.BaseActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ForgotPassword extends BaseActivity {

    private AuthenticationService authenticationService;
    private Disposable forgotPasswordSubscription;

    @BindView(R.id.email_field)
    EditText emailField;
    @BindView(R.id.parent_layout)
    LinearLayout parentLayout;
    @BindView(R.id.main_toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        authenticationService = RetrofitProvider.createRetrofit(this).create(AuthenticationService.class);
        // Binding needs the layout set above, because it looks up email_field, parent_layout and
        // main_toolbar inside it.
        ButterKnife.bind(this);

        // The toolbar hides its title and shows an up arrow, whose taps arrive in
        // onOptionsItemSelected.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }


    @OnClick(R.id.reset_password_button)
    void resetPassword() {
        // Trimming drops leading and trailing spaces, so an address pasted with a trailing space
        // still passes validation.
        String email = emailField.getText().toString().trim();
        if (ValidationHelper.isValidEmail(email)) {
            // Progress is shown before the call and hidden first in both callbacks, so either
            // outcome removes it.
            showProgress();
            User user = new User(email);
            // The returned Disposable is stored so onDestroy can cancel it; a later valid tap
            // overwrites the field with the newer request's Disposable.
            forgotPasswordSubscription = makeUIObservable(authenticationService.forgotPassword(user))
                    .subscribe(new Consumer<ResponseModel>() {
                                   @Override
                                   public void accept(ResponseModel success) throws Exception {
                                       hideProgress();
                                       goToResetPasswordPage();
                                   }
                               }, new Consumer<Throwable>() {
                                   @Override
                                   public void accept(Throwable error) throws Exception {
                                       hideProgress();
                                       if (error instanceof NoNetworkException) {
                                           // Retry simply reruns resetPassword, which reads and
                                           // validates the email field again instead of reusing
                                           // this address.
                                           noNetworkSnackBar(parentLayout, new SnackBarAction() {
                                               @Override
                                               public void retry() {
                                                    resetPassword();
                                               }
                                           });

                                       } else if (error instanceof ApiError) {
                                           ApiError apiError = (ApiError) error;
                                           // Only these four error codes produce a message:
                                           // AUTH_FAILED leads to the logout prompt, and the rest
                                           // show a red snack bar; any other code from an ApiError
                                           // shows nothing once progress is hidden.
                                           switch (apiError.getErrorCode()) {
                                               case "AUTH_FAILED":
                                                   logoutSnackBar(parentLayout);
                                                   break;
                                               case "RECORD_NOT_EXISTS":
                                                   showSnackBar(parentLayout, getString(R.string.error_record_not_exists),
                                                           R.color.red_cinnabar);
                                                   break;
                                               case "BAD_REQUEST":
                                               case "FAILED":
                                                   showSnackBar(parentLayout, getString(R.string.error_request),
                                                           R.color.red_cinnabar);
                                                   break;
                                           }
                                       } else {
                                           // Any other throwable shows its own message text.
                                           showSnackBar(parentLayout, error.getMessage(), R.color.red_cinnabar);
                                       }
                                   }
                               }
                    );
        } else {
            // Invalid input sends no request; focus moves to the field and the error message
            // appears on it.
            emailField.requestFocus();
            emailField.setError(getString(R.string.error_message_email));
        }
    }

    /**
     * Reacts to an enter key event or the IME done action by submitting; returning true marks the
     * action as consumed, and false leaves it to the default handling.
     */
    @OnEditorAction(2131820762)
    public boolean onEditorAction(int actionId, KeyEvent event) {
        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                || (actionId == EditorInfo.IME_ACTION_DONE)) {

            resetPassword();
            return true;
        }
        return false;
    }


    @Override
    public void onBackPressed() {
        // Back closes the screen using the back_in and back_out transition pair.
        finish();
        overridePendingTransition(R.anim.back_in, R.anim.back_out);

    }

    private void goToResetPasswordPage() {
        goToForwardActivity(ResetPassword.class);
    }

    @Override
    protected void onDestroy() {
        // Stays null until the first valid reset request; disposing keeps the callbacks from
        // reaching the views of a destroyed activity.
        if (forgotPasswordSubscription != null) {
            forgotPasswordSubscription.dispose();
        }
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int id = item.getItemId();
        // Each of the three home ids runs the same back sequence; any other item goes to the base
        // class, whose result is returned.
        if (id == R.id.home) {
            onBackPressed();
            finish();
            overridePendingTransition(R.anim.back_in, R.anim.back_out);
        } else if (id == R.id.homeAsUp) {
            onBackPressed();
            finish();
            overridePendingTransition(R.anim.back_in, R.anim.back_out);
        } else if (id == android.R.id.home) { // Default back button shown by setDisplayHomeAsUpEnabled(true)
            onBackPressed();
            finish();
            overridePendingTransition(R.anim.back_in, R.anim.back_out);
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
