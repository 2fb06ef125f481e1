/*
 * Shows the stored user's profile for editing, checks the form, and saves it in two chained steps.
 * The first step is a user update that carries only the fields that changed. The second is an
 * optional profile image upload, and it runs after the first succeeds or at once when nothing
 * changed. The host ShellActivity supplies progress, snackbars and the observable wrapper, and
 * PreferenceManager supplies the user and image path read at start, then stores them again after
 * each successful step. A photo taken with the camera or picked from the gallery comes back in
 * onActivityResult, where it is compressed into imageFile and previewed; it is sent on the next
 * save.
 */
package com.galrotra.app.ui.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galrotra.app.R;
import com.galrotra.app.api.AuthenticationService;
import com.galrotra.app.api.NoNetworkException;
import com.galrotra.app.api.RetrofitProvider;
import com.galrotra.app.helpers.ConfirmDialog;
import com.galrotra.app.helpers.DateFormatter;
import com.galrotra.app.helpers.ImageSourceAlert;
import com.galrotra.app.helpers.ImageUtils;
import com.galrotra.app.helpers.PreferenceManager;
import com.galrotra.app.helpers.ValidationHelper;
import com.galrotra.app.model.ApiError;
import com.galrotra.app.model.AuthenticationResponse;
import com.galrotra.app.model.ResponseModel;
import com.galrotra.app.model.User;
import com.galrotra.app.ui.ShellActivity;
import com.hbb20.CountryCodePicker;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Must be hosted in a ShellActivity: initViews and every save and error path call shellActivity
 * without a null check.
 */
public class EditMyProfile extends Fragment {

    /**
     * The two request codes tell onActivityResult which picker returned, so they must differ.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int SELECT_PICTURE_FROM_GALLERY = 2;

    private ShellActivity shellActivity;
    private AuthenticationService authService;
    /**
     * Holds only the latest request; uploadProfileImage overwrites it after the update call has
     * finished, and onDestroy disposes whatever is current.
     */
    private Disposable subscription;
    /**
     * Compressed copy of the chosen picture; null until a picture is picked, and
     * uploadProfileImage sends it only when it is set.
     */
    private File imageFile;
    /**
     * Target file that the camera writes into, set just before the camera is launched.
     */
    private File photoFile;
    /**
     * Baseline for change detection in updateUser; replaced by the server's user after a
     * successful update.
     */
    private User currentUser;
    /**
     * Stored image path or address that setUserInfo loads into the preview.
     */
    private String userProfile;

    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.first_name_field)
    EditText firstNameField;
    @BindView(R.id.last_name_field)
    EditText lastNameField;
    @BindView(R.id.email_field)
    EditText emailField;
    @BindView(R.id.password_layout)
    LinearLayout passwordLayout;
    @BindView(R.id.password_field)
    EditText passwordField;
    @BindView(R.id.country_field)
    CountryCodePicker countryField;
    @BindView(R.id.profile_image)
    CircleImageView profileImage;


    private PreferenceManager manager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_my_profile, container, false);
        ButterKnife.bind(this, view);

        // Each created view builds its own service instance from the shared Retrofit setup.
        authService = RetrofitProvider.createRetrofit(getContext()).create(AuthenticationService.class);

        Activity activity = getActivity();
        if (activity instanceof ShellActivity) {
            shellActivity = (ShellActivity) activity;
        }

        initViews();
        return view;
    }

    private void initViews() {
        // The title lives in the activity's toolbar, so the fragment must already be attached when
        // this runs.
        Toolbar toolbar = getActivity().findViewById(R.id.main_toolbar);
        TextView textView = ButterKnife.findById(toolbar,
                R.id.toolbar_title);
        textView.setText(R.string.text_edit_profile);
        textView.setTextColor(ContextCompat.getColor(shellActivity, R.color.white));

        setHasOptionsMenu(true);
        shellActivity.setBannerAds("transparent", null);
        shellActivity.setMainBackground(1);

        // The stored user is read once here. Edits are compared against this copy, and a
        // successful save refreshes it.
        currentUser = new PreferenceManager(getContext()).getUser();
        userProfile = new PreferenceManager(getContext()).getProfileImage();

        countryField.setOnCountryChangeListener(() -> countryField.getSelectedCountryNameCode());

        // Kept as a field because the save callbacks write the returned user and image path
        // through it.
        manager = new PreferenceManager(getContext());
        // Hides the keyboard and drops focus so the form opens with nothing selected.
        clearFocus();

        setUserInfo();

    }


    /**
     * Checks fields in a fixed order (first name, last name, empty email, email format); the first
     * failure focuses that field, shows its error and stops. Otherwise it builds a User holding
     * only the values that differ from currentUser. Example: if only the last name changes from
     * "Lee" to "Park", the request carries lastName "Park" and leaves every other field unset.
     */
    final void updateUser() {
        String firstName = firstNameField.getText().toString().trim();
        String lastName = lastNameField.getText().toString().trim();
        String email = emailField.getText().toString().trim();
        // Two-letter name code of the selected country, compared as text with the stored country.
        String country = countryField.getSelectedCountryNameCode().trim();


        if (TextUtils.isEmpty(firstName)) {
            firstNameField.requestFocus();
            firstNameField.setError(getString(R.string.error_message_firstName));
            return;
        } else if (TextUtils.isEmpty(lastName)) {
            lastNameField.requestFocus();
            lastNameField.setError(getString(R.string.error_message_lastName));
            return;
        } else if (TextUtils.isEmpty(email)) {
            emailField.requestFocus();
            emailField.setError(getString(R.string.error_message_email));
            return;
        } else if (!ValidationHelper.isValidEmail(email)) {
            emailField.requestFocus();
            emailField.setError(getString(R.string.error_message_invalid_email));
            return;
        }

        boolean isProfileUpdated = false;
        User updatedUser = new User();

        // equals is called on the form text, so a null stored value counts as a change whenever
        // the field is filled.
        if (!firstName.equals(currentUser.getFirstName())) {
            updatedUser.setFirstName(firstName);
            isProfileUpdated = true;
        }
        if (!lastName.equals(currentUser.getLastName())) {
            updatedUser.setLastName(lastName);
            isProfileUpdated = true;
        }
        if (!email.equals(currentUser.getEmail())) {
            updatedUser.setEmail(email);
            isProfileUpdated = true;
        }
        if (!country.equals(currentUser.getCountry())) {
            updatedUser.setCountry(country);
            isProfileUpdated = true;
        }


        // The progress indicator stays on across both requests and is hidden only by the final
        // callback. The stored id is parsed as an int, so it must be numeric text.
        if (isProfileUpdated) {
            shellActivity.showProgress();
            subscription = shellActivity.makeUIObservable(authService.updateUser(Integer.parseInt(currentUser.getId()), updatedUser))
                    .subscribe(
                            response -> {
                                // The returned user is written both to preferences and to memory,
                                // so the next save compares against server values. The image
                                // upload then runs and ends the progress.
                                AuthenticationResponse authResponse = response.getData();
                                manager.putUser(authResponse.getUser());
                                currentUser = authResponse.getUser();

                                uploadProfileImage();

                            },
                            error -> {
                                shellActivity.hideProgress();
                                // Retry reruns the whole updateUser, validation included, with
                                // whatever the form holds at that moment.
                                if (error instanceof NoNetworkException) {
                                    shellActivity.noNetworkSnackBar(this::updateUser);
                                } else if (error instanceof ApiError) {
                                    ApiError apiError = (ApiError) error;
                                    // AUTH_FAILED leads to the logout prompt; BAD_REQUEST and
                                    // FAILED show the same generic message, and any other code
                                    // shows nothing.
                                    switch (apiError.getErrorCode()) {
                                        case "AUTH_FAILED":
                                            shellActivity.logoutSnackBar();
                                            break;
                                        case "BAD_REQUEST":
                                            shellActivity.showSnackBar(getString(R.string.error_request), R.color.red_cinnabar);
                                            break;
                                        case "FAILED":
                                            shellActivity.showSnackBar(getString(R.string.error_request), R.color.red_cinnabar);
                                            break;
                                    }
                                } else {
                                    // Errors that are neither network nor API errors show their
                                    // own message text.
                                    shellActivity.showSnackBar(error.getMessage(), R.color.red_cinnabar);
                                }
                            }
                    );

        } else {
            // With no field changed, progress is still shown, because uploadProfileImage hides it
            // on every path.
            shellActivity.showProgress();
            uploadProfileImage();
        }


    }


    /**
     * Reached after a successful update or directly when nothing changed. It sends a request only
     * when a picture has been chosen, and it reports success in both cases.
     */
    final void uploadProfileImage() {

        if (imageFile != null && !imageFile.toString().equals("")) {

            String encodedImage = encodeImage(imageFile.toString());
            // The upload body carries only the user id and the Base64 JPEG text.
            User userDetails = new User(currentUser.getId(), encodedImage);

            subscription = shellActivity.makeUIObservable(authService.uploadProfile(userDetails))
                    .subscribe(
                            success -> {
                                shellActivity.hideProgress();
                                // The local path of the compressed file becomes the stored profile
                                // image, and setUserInfo shows it the next time this screen opens.
                                manager.putProfileImage(imageFile.toString());
                                successEditProfile();
                            },
                            error -> {
                                shellActivity.hideProgress();
                                if (error instanceof NoNetworkException) {
                                    // This retry repeats only the upload, because the user update
                                    // has already succeeded.
                                    shellActivity.noNetworkSnackBar(this::uploadProfileImage);
                                } else if (error instanceof ApiError) {
                                    ApiError apiError = (ApiError) error;
                                    switch (apiError.getErrorCode()) {
                                        case "AUTH_FAILED":
                                            shellActivity.logoutSnackBar();
                                            break;
                                        case "BAD_REQUEST":
                                            shellActivity.showSnackBar(getString(R.string.error_request), R.color.red_cinnabar);
                                            break;
                                        case "FAILED":
                                            shellActivity.showSnackBar(getString(R.string.error_request), R.color.red_cinnabar);
                                            break;
                                    }
                                } else {
                                    shellActivity.showSnackBar(error.getMessage(), R.color.red_cinnabar);
                                }
                            }
                    );

        } else {
            shellActivity.hideProgress();
            successEditProfile();
        }

    }

    /**
     * Final step of every successful save: confirms to the user, asks the shell to refresh its
     * profile display, and hides the keyboard.
     */
    private void successEditProfile() {
        shellActivity.showSnackBar("Successfully Update Account", R.color.green_sushi);
        shellActivity.setUserProfile();
        clearFocus();
    }

    /**
     * Reads the file, re-encodes it as JPEG at quality 100, and returns Base64 text. A missing
     * file only prints a stack trace, after which decoding gets a null stream and no text is
     * returned.
     */
    private String encodeImage(String path) {
        File imageFile = new File(path);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(imageFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Bitmap bm = BitmapFactory.decodeStream(fis);
        try {
            if (fis != null) fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bm == null) return null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream); //bm is the bitmap object
        byte[] b = byteArrayOutputStream.toByteArray();

        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Fills the form from currentUser and userProfile. The password row is hidden only when the
     * social login flag is 1; any other value shows it.
     */
    private void setUserInfo() {
        if (currentUser.getIsSocialLogin() == 1) {
            passwordField.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
        } else {
            passwordField.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.VISIBLE);
        }

        firstNameField.setText(currentUser.getFirstName());
        lastNameField.setText(currentUser.getLastName());
        emailField.setText(currentUser.getEmail());
        // updateUser never reads the password field; tapping it opens ChangePassword instead.
        passwordField.setText("12345678");
        countryField.setCountryForNameCode(currentUser.getCountry());

        Glide.with(this).load(userProfile)
                .diskCacheStrategy(DiskCacheStrategy.ALL).
                crossFade().centerCrop().into(profileImage);

        // The email can be edited only when the stored user has none, so an email change reaches
        // updateUser only in that case.
        if (currentUser.getEmail() != null) {
            emailField.setEnabled(false);
        } else {
            emailField.setEnabled(true);
        }

    }

    /**
     * Asks for confirmation first; only the positive button ends the session, and the negative one
     * just closes the dialog.
     */
    @OnClick(R.id.logout_button)
    void logout() {

        shellActivity
                .showConfirmationDialog("Sign Out", "Are you sure you want to sign out?",
                        getString(R.string.text_sign_out), getString(R.string.text_cancel), new ConfirmDialog.OnClickConfirmationDialog() {
                            @Override
                            public void onPositiveButtonClick(ConfirmDialog confirmDialog) {
                                confirmDialog.dismiss();
                                shellActivity.finishCurrentSession();
                            }

                            @Override
                            public void onNegativeClick(ConfirmDialog confirmDialog) {
                                confirmDialog.dismiss();
                            }
                        }, R.color.red_amaranth);

    }

    @OnClick(R.id.password_field)
    void openChangePassword() {
        shellActivity.goToForwardActivity(ChangePassword.class);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the done item that onOptionsItemSelected turns into a save.
        inflater.inflate(R.menu.options_ok_white, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only action_done is handled here; the superclass result is returned for every item.
        switch (item.getItemId()) {
            case R.id.action_done:
                updateUser();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Lets the user choose between gallery and camera; both paths end in onActivityResult.
     */
    @OnClick(R.id.profile_change_button)
    public void imageUploadOnClick() {

        ImageSourceAlert chooseImageSource = new ImageSourceAlert(getContext(), new ImageSourceAlert.OnClickListener() {
            @Override
            public void openLibraryOnClick(ImageSourceAlert alert) {
                alert.dismiss();
                openGalleryToTakeImage();
            }

            @Override
            public void takePhotoOnClick(ImageSourceAlert alert) {
                alert.dismiss();
                dispatchTakePictureIntent();
            }
        });

        chooseImageSource.show();

    }

    /**
     * Requests any image type through a chooser; the result arrives with
     * SELECT_PICTURE_FROM_GALLERY.
     */
    private void openGalleryToTakeImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE_FROM_GALLERY);
    }

    /**
     * Any exception from setting up the file or starting the camera is shown as a snackbar instead
     * of launching.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {

            // createImageFile must run first, because the camera writes to photoFile through
            // EXTRA_OUTPUT. The same field is read back in onActivityResult.
            createImageFile();
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(photoFile));
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        } catch (Exception error) {
            shellActivity.showSnackBar(error.getMessage(), R.color.red_cinnabar);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches need RESULT_OK, so a cancelled picker leaves imageFile and the preview
        // unchanged.
        super.onActivityResult(requestCode, resultCode, data);

        String path;
        Uri selectedImageUri;

        // Take image from camera
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_IMAGE_CAPTURE) {
            // The camera returns no data URI when EXTRA_OUTPUT is given, so the path comes from
            // the photoFile set before launch.
            selectedImageUri = Uri.fromFile(photoFile);
            path = getFilePathFromUri(selectedImageUri);

            // The compressed file, not the original photo, becomes imageFile, and
            // uploadProfileImage encodes that file.
            imageFile = new ImageUtils().compressImage(path);

            setProfileImage();
        }


        // Take image from gallery
        if (resultCode == Activity.RESULT_OK && requestCode == SELECT_PICTURE_FROM_GALLERY) {

            // The gallery returns the chosen picture's URI in the result intent.
            selectedImageUri = data.getData();
            path = getFilePathFromUri(selectedImageUri);

            imageFile = new ImageUtils().compressImage(path);

            setProfileImage();
        }
    }

    /**
     * On KitKat and later, ImageUtils.getPath resolves the URI to a path; on older releases the
     * URI's own path is used.
     */
    private String getFilePathFromUri(Uri selectedImageUri) {
        String path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            path = ImageUtils.getPath(getContext(), selectedImageUri);
        } else {
            path = selectedImageUri.getPath();
        }
        return path;
    }

    /**
     * Builds a name such as "JPEG_" + current date-time + "_.jpg" in the external storage root.
     * Only the File object is made here; the camera writes the file itself.
     */
    private void createImageFile() {
        final String imageFileName = "JPEG_" + DateFormatter.getCurrentDateTime() + "_";
        photoFile = new File(Environment.getExternalStorageDirectory(), imageFileName + ".jpg");
    }

    private void setProfileImage() {
        Glide.with(this).load("file://" + imageFile.toString())
                .diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().centerCrop()
                .into(profileImage);
    }


    /**
     * When nothing has focus, a new View stands in so hideSoftInputFromWindow still has a view to
     * take a window token from.
     */
    private void clearFocus() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getActivity().getCurrentFocus();
        if (view == null) {
            view = new View(getActivity());
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        firstNameField.clearFocus();
        lastNameField.clearFocus();
        emailField.clearFocus();
    }


    @Override
    public void onDestroy() {
        // Disposing the current request stops its callbacks from running after the fragment is
        // destroyed.
        if (subscription != null) {
            subscription.dispose();
        }
        super.onDestroy();
    }
}
