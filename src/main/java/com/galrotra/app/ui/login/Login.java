/*
 * Runs every sign-in route the screen offers: a validated email and password, a guest session, or
 * an account from a social provider's SDK that is then sent to the app's own API. All routes meet
 * in signIn, which shows progress and subscribes to the request on the UI. On success it stores
 * the returned user and opens the shell through openShell; on failure it shows an error, with a
 * retry for network failures. openShell and apiErrorMessage are static so the sign-up and reset
 * screens can reuse them.
 */
package com.galrotra.app.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.galrotra.app.R;
import com.galrotra.app.api.AuthenticationService;
import com.galrotra.app.api.NoNetworkException;
import com.galrotra.app.api.RetrofitProvider;
import com.galrotra.app.helpers.PreferenceManager;
import com.galrotra.app.helpers.ValidationHelper;
import com.galrotra.app.model.ApiError;
import com.galrotra.app.model.AuthenticationResponse;
import com.galrotra.app.model.ResponseModel;
import com.galrotra.app.model.User;
import com.galrotra.app.ui.BaseActivity;
import com.galrotra.app.ui.ShellActivity;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import signin.SocialSignIn;

/**
 * Sign-in screen: email and password, a guest session, or a Facebook, Google or Twitter account.
 * Every way in stores the returned user and opens the shell.
 */
public class Login extends BaseActivity {

    @BindView(R.id.email_field)
    EditText emailField;
    @BindView(R.id.password_field)
    EditText passwordField;
    @BindView(R.id.parent_layout)
    FrameLayout parentLayout;

    private AuthenticationService authenticationService;
    private Disposable loginSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The service must exist before any click handler runs, since every sign-in path calls it.
        authenticationService = RetrofitProvider.createRetrofit(this).create(AuthenticationService.class);
        // Binding comes after setContentView, because the bound views exist only once the layout
        // is inflated.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.login_button)
    void login() {
        // The email is trimmed but the password is kept as typed, so spaces in a password count.
        String email = emailField.getText().toString().trim();
        String password = passwordField.getText().toString();
        // Checks run in order and stop at the first failure, which takes focus and shows its
        // message on that field; for example, an empty email never reaches the format check.
        if (TextUtils.isEmpty(email)) {
            emailField.requestFocus();
            emailField.setError(getString(R.string.error_message_email));
        } else if (!ValidationHelper.isValidEmail(email)) {
            emailField.requestFocus();
            emailField.setError(getString(R.string.error_message_invalid_email));
        } else if (TextUtils.isEmpty(password)) {
            passwordField.requestFocus();
            passwordField.setError(getString(R.string.error_message_password));
        } else {
            User user = new User(email);
            user.setPassword(password);
            // this::login is the retry, so a retry re-reads and re-validates the fields.
            signIn(authenticationService.login(user), this::login);
        }
    }

    @OnEditorAction(R.id.password_field)
    boolean onEditorAction(int actionId, KeyEvent event) {
        // Either a hardware Enter (when an event is present) or the keyboard's Done action
        // submits. Returning true consumes the action; false leaves other actions such as Next to
        // the system.
        if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                || actionId == EditorInfo.IME_ACTION_DONE) {
            login();
            return true;
        }
        return false;
    }

    @OnClick(R.id.guest_login_text_view)
    void guestLogin() {
        signIn(authenticationService.guestLogin(), this::guestLogin);
    }

    @OnClick(R.id.facebook_button)
    void facebookAuth() {
        socialSignIn("facebook");
    }

    @OnClick(R.id.google_plus_button)
    void googleAuth() {
        socialSignIn("google");
    }

    @OnClick(R.id.twitter_button)
    void twitterAuth() {
        socialSignIn("twitter");
    }

    /**
     * The provider's SDK hands over the account; the app then signs in to its own API as a social
     * user of that provider.
     */
    private void socialSignIn(String provider) {
        // The account's own provider value, not this string, becomes the social type sent to the
        // API.
        SocialSignIn.signIn(this, provider, new SocialSignIn.Callback() {
            @Override
            public void onSuccess(SocialSignIn.Account account) {
                User user = new User(account.getEmail());
                user.setFirstName(account.getFirstName());
                user.setLastName(account.getLastName());
                user.setSocialType(account.getProvider());
                socialLogin(user);
            }

            // Cancelling the provider's flow changes nothing; no progress was shown, so nothing
            // needs undoing.
            @Override
            public void onCancel() {
            }
        });
    }

    private void socialLogin(User user) {
        // The retry re-sends the same user, so a retry skips a second trip through the provider's
        // SDK.
        signIn(authenticationService.socialLogin(user), () -> socialLogin(user));
    }

    @OnClick(R.id.forgot_button)
    void forgetPassword() {
        goToForwardActivity(ForgotPassword.class);
    }

    @OnClick(R.id.sign_up_text_view)
    void signUp() {
        goToForwardActivity(SignUp.class);
    }

    /**
     * Shared by every route: request is the API call, and retry is what the no-network snackbar
     * runs again.
     */
    private void signIn(Observable<ResponseModel<AuthenticationResponse>> request, SnackBarAction retry) {
        showProgress();
        // Only the latest subscription is kept; onDestroy disposes it so its callbacks stop once
        // the activity is gone.
        loginSubscription = makeUIObservable(request).subscribe(response -> {
            hideProgress();
            // A successful response must carry data with a user; openShell also finishes this
            // activity.
            openShell(this, response.getData().getUser());
        }, error -> {
            hideProgress();
            if (error instanceof NoNetworkException) {
                noNetworkSnackBar(parentLayout, retry);
            } else {
                // Nobody is signed in here, so AUTH_FAILED means wrong credentials: the server's own
                // message says so (showSnackBar falls back to error_request when there is none).
                showSnackBar(parentLayout, apiErrorMessage(this, error), R.color.red_cinnabar);
            }
        });
    }

    /**
     * The message for a failed request: the server's own for an ApiError, else the error's.
     */
    static String apiErrorMessage(BaseActivity activity, Throwable error) {
        // Only an ApiError with no message and the code RECORD_NOT_EXISTS gets the local string.
        // Every other error, including an ApiError with another code, returns getMessage(), which
        // can be null.
        if (error instanceof ApiError && error.getMessage() == null
                && "RECORD_NOT_EXISTS".equals(((ApiError) error).getErrorCode())) {
            return activity.getString(R.string.error_record_not_exists);
        }
        return error.getMessage();
    }

    /**
     * Stores the signed-in user and opens the shell in a new task, so back from the shell does not
     * return to the sign-in screens.
     */
    static void openShell(BaseActivity activity, User user) {
        // The user and profile image are stored before the shell is started.
        PreferenceManager manager = new PreferenceManager(activity);
        manager.putUser(user);
        manager.putProfileImage(user.getProImage());
        Intent intent = new Intent(activity, ShellActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the current task, this one included,
        // so the shell starts alone.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(R.anim.animation, R.anim.animation2);
    }

    @Override
    protected void onDestroy() {
        // Null when no request was ever started.
        if (loginSubscription != null) {
            loginSubscription.dispose();
        }
        super.onDestroy();
    }
}
