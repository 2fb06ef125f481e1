/*
 * Sends an email, a reset code and a new password to the reset endpoint once local checks pass. On
 * success it shows a toast and restarts Login as the only screen. Views are looked up by hand in
 * onCreate, and the reset button calls resetPassword. Errors show a retry snackbar when offline
 * and the server's message otherwise.
 */
package com.galrotra.app.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galrotra.app.R;
import com.galrotra.app.api.AuthenticationService;
import com.galrotra.app.api.NoNetworkException;
import com.galrotra.app.api.RetrofitProvider;
import com.galrotra.app.helpers.ValidationHelper;
import com.galrotra.app.model.User;
import com.galrotra.app.ui.BaseActivity;

import io.reactivex.disposables.Disposable;

/**
 * Sets a new password with the reset code the server mailed after ForgotPassword, then goes back
 * to Login with nothing behind it.
 */
public class ResetPassword extends BaseActivity {

    /**
     * Set once in onCreate; resetPassword reads all four.
     */
    private EditText emailField, codeField, passwordField, confirmPasswordField;
    private View parentLayout;
    private AuthenticationService authenticationService;
    private Disposable resetSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        authenticationService = RetrofitProvider.createRetrofit(this).create(AuthenticationService.class);
        setSupportActionBar(findViewById(R.id.main_toolbar));
        // getSupportActionBar returns the toolbar set on the line above, which these calls rely
        // on.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        parentLayout = findViewById(R.id.parent_layout);
        emailField = findViewById(R.id.email_field);
        codeField = findViewById(R.id.code_field);
        passwordField = findViewById(R.id.password_field);
        confirmPasswordField = findViewById(R.id.confirm_password_field);
        findViewById(R.id.reset_password_button).setOnClickListener(v -> resetPassword());
    }

    void resetPassword() {
        // The email and code are trimmed; passwords are compared exactly as typed.
        String email = emailField.getText().toString().trim();
        String code = codeField.getText().toString().trim();
        String password = passwordField.getText().toString();
        // There is no separate empty-email check here: anything isValidEmail rejects shows
        // error_message_email.
        if (!ValidationHelper.isValidEmail(email)) {
            showError(emailField, R.string.error_message_email);
        } else if (TextUtils.isEmpty(code)) {
            showError(codeField, R.string.error_message_code);
        } else if (TextUtils.isEmpty(password)) {
            showError(passwordField, R.string.error_message_password);
        } else if (!password.equals(confirmPasswordField.getText().toString())) {
            showError(confirmPasswordField, R.string.error_message_password_match);
        } else {
            User user = new User(email);
            user.setCode(code);
            // The new password goes into the new-password field, and the User's plain password is
            // left unset.
            user.setNewPassword(password);
            showProgress();
            resetSubscription = makeUIObservable(authenticationService.resetPassword(user)).subscribe(response -> {
                hideProgress();
                Toast.makeText(this, R.string.text_password_reset, Toast.LENGTH_LONG).show();
                Intent intent = new Intent(this, Login.class);
                // Clearing the task removes every screen in it, so back from the fresh Login does
                // not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.back_in, R.anim.back_out);
            }, error -> {
                hideProgress();
                if (error instanceof NoNetworkException) {
                    // The retry runs the whole method again, re-reading and re-validating the
                    // fields.
                    noNetworkSnackBar(parentLayout, this::resetPassword);
                } else {
                    showSnackBar(parentLayout, Login.apiErrorMessage(this, error), R.color.red_cinnabar);
                }
            });
        }
    }

    /**
     * Focus moves to the field first so its error popup appears on the visible field.
     */
    private void showError(EditText field, int message) {
        field.requestFocus();
        field.setError(getString(message));
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a pending reset from calling back into this finished screen.
        if (resetSubscription != null) {
            resetSubscription.dispose();
        }
        super.onDestroy();
    }
}
