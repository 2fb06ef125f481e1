/*
 * Base for the app's screens. Requests wrapped by makeUIObservable run on the RxJava io scheduler,
 * have HTTP errors with an API error body turned into ApiError, and report on the main thread;
 * persistenceSingle gives database work the same threading without that mapping. One lazily
 * created, non-cancelable ProgressDialog is shared by showProgress and hideProgress. Navigation
 * helpers pair startActivity or finish with forward or back animations, and finishCurrentSession
 * clears the stored session and restarts at Login on an empty back stack.
 */
package com.galrotra.app.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;

import com.galrotra.app.R;
import com.galrotra.app.helpers.ConfirmDialog;
import com.galrotra.app.helpers.PreferenceManager;
import com.galrotra.app.model.ApiError;
import com.galrotra.app.ui.login.Login;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

/**
 * What every screen of the app shares: requests off the main thread, progress, snack bars,
 * dialogs, moving between screens and ending the session.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Created on the first showProgress and reused, so repeated show and hide calls never stack
     * several dialogs.
     */
    private ProgressDialog progressDialog;

    /**
     * Runs the request on a background thread and delivers its result on the main thread. An
     * error answer of the API arrives as an ApiError.
     */
    public <T> Observable<T> makeUIObservable(Observable<T> observable) {
        // The error mapping sits before observeOn, so it runs where the error arose and only the
        // mapped error crosses to the main thread. Example: an HTTP error whose body parses with a
        // non-null errorCode reaches the subscriber as ApiError, while an IOException such as a
        // timeout passes through unchanged.
        return observable.subscribeOn(Schedulers.io())
                .onErrorResumeNext((Throwable error) -> Observable.error(toApiError(error)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Threading only: errors are passed on as they are, with no ApiError mapping.
     */
    public <T> Single<T> persistenceSingle(Single<T> single) {
        return single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the ApiError parsed from an HTTP error body, or the original error when there is no
     * body, the body does not parse, or it has no errorCode.
     */
    private Throwable toApiError(Throwable error) {
        if (error instanceof HttpException && ((HttpException) error).response().errorBody() != null) {
            try {
                // With excludeFieldsWithoutExposeAnnotation, only ApiError fields marked @Expose
                // are filled. string() consumes the body, so it cannot be read a second time.
                ApiError apiError = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                        .fromJson(((HttpException) error).response().errorBody().string(), ApiError.class);
                // A null errorCode means the JSON was not an API error, for example an empty
                // object, so the plain HTTP error is kept.
                if (apiError != null && apiError.getErrorCode() != null) {
                    return apiError;
                }
            } catch (Exception ignored) {
                // not an error of the API: the HTTP error goes on as it is
            }
        }
        return error;
    }

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.text_please_wait));
            progressDialog.setCancelable(false);
        }
        // isShowing prevents a second show; isFinishing keeps a dialog off a closing activity,
        // whose window could no longer take it.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        // Does nothing when showProgress was never called or the dialog is already gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The toolbar's up button goes back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            // Returning true marks the up press as handled, so the superclass does not act on it
            // too.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back closes the screen with the back transition.
     */
    @Override
    public void onBackPressed() {
        finish();
        // The transition is set right after finish so that it applies to this close.
        overridePendingTransition(R.anim.back_in, R.anim.back_out);
    }

    /**
     * Both helpers start the screen without finishing this one; they differ only in the animation
     * pair.
     */
    public void goToForwardActivity(Class<?> activity) {
        startActivity(new Intent(this, activity));
        overridePendingTransition(R.anim.animation, R.anim.animation2);
    }

    public void goToBackActivity(Class<?> activity) {
        startActivity(new Intent(this, activity));
        overridePendingTransition(R.anim.back_in, R.anim.back_out);
    }

    public void showSnackBar(View view, String message, int color) {
        // A null view falls back to the content root, and a null message to the generic request
        // error, so a caller can pass error.getMessage() directly. The color is a resource id
        // resolved with ContextCompat.
        Snackbar snackbar = Snackbar.make(view != null ? view : findViewById(android.R.id.content),
                message == null ? getString(R.string.error_request) : message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, color));
        snackbar.show();
    }

    public void noNetworkSnackBar(View view, SnackBarAction snackBarAction) {
        // Indefinite, so it stays until dismissed; Retry calls snackBarAction.retry. Unlike
        // showSnackBar, there is no fallback for a null view.
        Snackbar snackbar = Snackbar.make(view, getString(R.string.error_no_network), Snackbar.LENGTH_INDEFINITE);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.red_cinnabar));
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.white));
        snackbar.setAction(R.string.text_retry, v -> snackBarAction.retry());
        snackbar.show();
    }

    public void logoutSnackBar(View view) {
        // Indefinite, so the user must tap Login, which ends the session.
        Snackbar snackbar = Snackbar.make(view, getString(R.string.error_session_expired), Snackbar.LENGTH_INDEFINITE);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.red_cinnabar));
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.white));
        snackbar.setAction(R.string.text_login, v -> finishCurrentSession());
        snackbar.show();
    }

    public void showAlert(String message) {
        // The title is always the app name, and OK only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton(R.string.text_ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    public void showConfirmationDialog(String title, String message, String positiveText, String negativeText,
                                       ConfirmDialog.OnClickConfirmationDialog listener, int color) {
        new ConfirmDialog(this, title, message, positiveText, negativeText, listener, color).show();
    }

    /**
     * Forgets the signed-in user and goes back to Login with nothing behind it.
     */
    public void finishCurrentSession() {
        // The session is cleared before leaving, so Login opens signed out.
        new PreferenceManager(this).clearSession();
        Intent intent = new Intent(this, Login.class);
        // NEW_TASK together with CLEAR_TASK removes every earlier activity, so Back from Login
        // cannot return to a signed-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.back_in, R.anim.back_out);
    }

    public int getStatusBarHeight() {
        // Looks the system dimension up by name and returns 0 when the platform does not define
        // it.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public int getActionBarHeight() {
        TypedValue value = new TypedValue();
        // Resolves the theme's actionBarSize and converts it to pixels with the screen metrics; a
        // theme without it gives 0.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics());
        }
        return 0;
    }

    public int getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        // Metrics of the default display's app area, which may leave out system decorations;
        // getScreenHeight reads the same metrics.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Callback of noNetworkSnackBar's Retry action.
     */
    public interface SnackBarAction {
        void retry();
    }
}
