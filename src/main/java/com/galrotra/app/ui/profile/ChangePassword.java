/*
 * Checks the current, new and confirmed passwords locally, then sends the current and new
 * passwords to the change-password endpoint with the id of the user held by PreferenceManager.
 * Success shows a toast and goes back. An AUTH_FAILED error leads to the logout snackbar, a lost
 * network to a retry, and any other error to the server's message.
 */
package com.galrotra.app.ui.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galrotra.app.R;
import com.galrotra.app.api.AuthenticationService;
import com.galrotra.app.api.NoNetworkException;
import com.galrotra.app.api.RetrofitProvider;
import com.galrotra.app.helpers.PreferenceManager;
import com.galrotra.app.model.ApiError;
import com.galrotra.app.model.User;
import com.galrotra.app.ui.BaseActivity;

import io.reactivex.disposables.Disposable;

/**
 * Changes the signed-in user's password: the current one, then the new one twice.
 */
public class ChangePassword extends BaseActivity {

    private EditText currentPasswordField, newPasswordField, confirmPasswordField;
    private View parentLayout;
    private AuthenticationService authenticationService;
    private Disposable changeSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        authenticationService = RetrofitProvider.createRetrofit(this).create(AuthenticationService.class);
        setSupportActionBar(findViewById(R.id.main_toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        parentLayout = findViewById(R.id.parent_layout);
        // The current password is read from the view with id password_field.
        currentPasswordField = findViewById(R.id.password_field);
        newPasswordField = findViewById(R.id.new_password_field);
        confirmPasswordField = findViewById(R.id.confirm_password_field);
        findViewById(R.id.change_password_button).setOnClickListener(v -> changePassword());
    }

    void changePassword() {
        // Neither value is trimmed, so leading or trailing spaces are part of the password.
        String currentPassword = currentPasswordField.getText().toString();
        String newPassword = newPasswordField.getText().toString();
        if (TextUtils.isEmpty(currentPassword)) {
            showError(currentPasswordField, R.string.error_message_current_password);
        } else if (TextUtils.isEmpty(newPassword)) {
            showError(newPasswordField, R.string.error_message_password);
        } else if (!newPassword.equals(confirmPasswordField.getText().toString())) {
            showError(confirmPasswordField, R.string.error_message_password_match);
        } else {
            // Requires a stored user whose id is a decimal integer: parseInt turns "42" into 42
            // and throws NumberFormatException on anything else, such as an empty string.
            User user = new PreferenceManager(this).getUser();
            // A fresh User carries only the two passwords, so no other profile data goes into the
            // body.
            User body = new User();
            body.setPassword(currentPassword);
            body.setNewPassword(newPassword);
            showProgress();
            changeSubscription = makeUIObservable(authenticationService.changePassword(Integer.parseInt(user.getId()), body))
                    .subscribe(response -> {
                        hideProgress();
                        Toast.makeText(this, R.string.text_password_changed, Toast.LENGTH_LONG).show();
                        // onBackPressed returns to the previous screen once the change is
                        // confirmed.
                        onBackPressed();
                    }, error -> {
                        hideProgress();
                        if (error instanceof NoNetworkException) {
                            noNetworkSnackBar(parentLayout, this::changePassword);
                        } else if (error instanceof ApiError && "AUTH_FAILED".equals(((ApiError) error).getErrorCode())) {
                            logoutSnackBar(parentLayout);
                        } else {
                            // e.g. a wrong current password: the server's own message
                            showSnackBar(parentLayout, error.getMessage(), R.color.red_cinnabar);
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
        // Disposing stops a pending change from calling back into this finished screen.
        if (changeSubscription != null) {
            changeSubscription.dispose();
        }
        super.onDestroy();
    }
}
