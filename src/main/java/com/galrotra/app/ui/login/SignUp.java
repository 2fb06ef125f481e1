/*
 * Validates a new account's names, email and matching passwords, then posts them to the sign-up
 * endpoint. On success it passes the returned user to Login.openShell, which stores it and
 * replaces the task with the shell. Offline failures offer a retry; other failures show the
 * message from Login.apiErrorMessage.
 */
package com.galrotra.app.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galrotra.app.R;
import com.galrotra.app.api.AuthenticationService;
import com.galrotra.app.api.NoNetworkException;
import com.galrotra.app.api.RetrofitProvider;
import com.galrotra.app.helpers.ValidationHelper;
import com.galrotra.app.model.User;
import com.galrotra.app.ui.BaseActivity;

import io.reactivex.disposables.Disposable;

/**
 * Creates an account (names, email, password twice) and signs the new user in.
 */
public class SignUp extends BaseActivity {

    private EditText firstNameField, lastNameField, emailField, passwordField, confirmPasswordField;
    private View parentLayout;
    private AuthenticationService authenticationService;
    private Disposable signUpSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        authenticationService = RetrofitProvider.createRetrofit(this).create(AuthenticationService.class);
        // This screen's toolbar id is toolbar, not main_toolbar; the action bar exists only after
        // this call, which the next two lines rely on.
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        parentLayout = findViewById(R.id.parent_layout);
        firstNameField = findViewById(R.id.first_name_field);
        lastNameField = findViewById(R.id.last_name_field);
        emailField = findViewById(R.id.email_field);
        passwordField = findViewById(R.id.password_field);
        confirmPasswordField = findViewById(R.id.confirm_password_field);
        findViewById(R.id.sign_up_button).setOnClickListener(v -> signUp());
    }

    void signUp() {
        // Names and email are trimmed; passwords are taken as typed.
        String firstName = firstNameField.getText().toString().trim();
        String lastName = lastNameField.getText().toString().trim();
        String email = emailField.getText().toString().trim();
        String password = passwordField.getText().toString();
        // Checks run top to bottom and stop at the first failure, so a blank first name hides any
        // email problem until it is filled in.
        if (TextUtils.isEmpty(firstName)) {
            showError(firstNameField, R.string.error_message_firstName);
        } else if (TextUtils.isEmpty(lastName)) {
            showError(lastNameField, R.string.error_message_lastName);
        } else if (TextUtils.isEmpty(email)) {
            showError(emailField, R.string.error_message_email);
        } else if (!ValidationHelper.isValidEmail(email)) {
            showError(emailField, R.string.error_message_invalid_email);
        } else if (TextUtils.isEmpty(password)) {
            showError(passwordField, R.string.error_message_password);
        } else if (!password.equals(confirmPasswordField.getText().toString())) {
            showError(confirmPasswordField, R.string.error_message_password_match);
        } else {
            // The confirmation copy is only compared and is not put on the User.
            User user = new User(email);
            user.setFirstName(firstName);
            user.setLastName(lastName);
            user.setPassword(password);
            showProgress();
            signUpSubscription = makeUIObservable(authenticationService.signUp(user)).subscribe(response -> {
                hideProgress();
                // openShell finishes this screen and clears the task, so the account screens are
                // gone once the user is signed in.
                Login.openShell(this, response.getData().getUser());
            }, error -> {
                hideProgress();
                if (error instanceof NoNetworkException) {
                    // The retry re-reads every field and runs all checks again before re-sending.
                    noNetworkSnackBar(parentLayout, this::signUp);
                } else {
                    // The message is the server's, or a local string for RECORD_NOT_EXISTS without
                    // one.
                    showSnackBar(parentLayout, Login.apiErrorMessage(this, error), R.color.red_cinnabar);
                }
            });
        }
    }

    private void showError(EditText field, int message) {
        field.requestFocus();
        field.setError(getString(message));
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a pending sign-up from calling back into this finished screen.
        if (signUpSubscription != null) {
            signUpSubscription.dispose();
        }
        super.onDestroy();
    }
}
