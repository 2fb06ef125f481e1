/*
 * Shows one resort's reviews in a swipe-to-refresh list above its average rating, and lets a
 * "Visitor" user write, update, delete or report reviews. onCreate binds the views and builds the
 * rating service, then initViews reads the stored user and the resort id from the intent and
 * starts the first load through getReviewDetails. Every write action (post, update, report,
 * delete) shows progress, calls the service and on success calls onRefresh, which clears the
 * adapter and reloads the whole list and rating summary. All requests share one
 * CompositeDisposable that is disposed in onDestroy. hasReview, set from each loaded summary,
 * decides whether the rating button opens an empty dialog or first fetches the user's own review.
 */
package com.galrotra.app.ui.rating;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrotra.app.R;
import com.galrotra.app.adapter.EndlessRecyclerViewScrollListener;
import com.galrotra.app.api.NoNetworkException;
import com.galrotra.app.api.RatingService;
import com.galrotra.app.api.RetrofitProvider;
import com.galrotra.app.helpers.ConfirmDialog;
import com.galrotra.app.helpers.PreferenceManager;
import com.galrotra.app.model.ApiError;
import com.galrotra.app.model.Info;
import com.galrotra.app.model.ResponseModel;
import com.galrotra.app.model.Review;
import com.galrotra.app.model.User;
import com.galrotra.app.ui.BaseActivity;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

/**
 * Implementing the refresh listener routes the swipe gesture to onRefresh, and the adapter
 * listener routes each row's menu tap to showPopupMenu.
 */
public class RatingList extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, RatingListAdapter.RatingOnClickListener {

    @BindView(R.id.rating_recycler_view)
    RecyclerView recyclerRatingList;

    @BindView(R.id.rating_container)
    SwipeRefreshLayout ratingContainer;

    @BindView(R.id.error_message_view)
    TextView emptyMsg;

    @BindView(R.id.no_results_image)
    ImageView noResultsImage;

    @BindView(R.id.button_rating)
    Button ratingButton;

    @BindView(R.id.rating_bar)
    RatingBar ratingBar;

    @BindView(R.id.rating_text)
    TextView ratingAverage;

    @BindView(R.id.parent_layout)
    RelativeLayout parentLayout;

    @BindView(R.id.rating_toolbar)
    Toolbar toolbar;

    @BindView(R.id.rating_layout)
    LinearLayout ratingLayout;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    private RatingService ratingService;

    /**
     * Holds every request started here so a single dispose in onDestroy cancels them all; with
     * RxJava, anything added after dispose is disposed at once instead of running.
     */
    private CompositeDisposable ratingSubscription = new CompositeDisposable();

    private RatingListAdapter ratingAdapter;

    /**
     * Compared with the literal "Visitor" to gate every write action; any other role gets the
     * guest alert instead.
     */
    private String userRole;

    /**
     * resortId comes from the intent, hasReview from the latest Info (0 means no own review),
     * isReport from the status of the last review update sent, and userId is compared with each
     * review's owner.
     */
    private int resortId, hasReview, isReport, userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);
        ButterKnife.bind(this);

        // Built once per activity and reused by every request method below.
        ratingService = RetrofitProvider.
                createRetrofit(this).create(RatingService.class);

        initViews();

    }

    private void initViews() {

        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        if (getSupportActionBar() != null) {
            // The built-in title is hidden because the toolbar's own TextView shows the title
            // instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        User currentUser = new PreferenceManager(this).getUser();
        // Expects a stored user whose id is a decimal integer string; otherwise parseInt throws
        // NumberFormatException and onCreate fails.
        userId = Integer.parseInt(currentUser.getId());
        userRole = currentUser.getRoleName();
        toolbarTitle.setText("Reviews");
        // Falls back to 0 when the extra is missing, and that value is sent unchanged to every
        // service call.
        resortId = getIntent().getIntExtra("resort_id", 0);
        ratingContainer.setOnRefreshListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerRatingList.setLayoutManager(linearLayoutManager);


        recyclerRatingList.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
            }
        });
        // The first load starts only after the refresh listener and layout manager are in place,
        // so its results have somewhere to go.
        getReviewDetails();

    }

    @OnClick(R.id.button_rating)
    void onRatingButtonOnClick() {
        // Only the "Visitor" role may rate; every other role is offered a login through
        // showGuestAlert.
        if (userRole.equals("Visitor")) {
            // hasReview is 0 until a load reports otherwise, so a tap before the first load
            // finishes opens an empty dialog; a non-zero value fetches the existing review so the
            // dialog opens filled in.
            if (hasReview == 0) {
                showRatingDialog(null);
            } else {
                getReviewById();
            }
        } else {
            showGuestAlert();
        }
    }

    /**
     * Loads the current user's review for this resort and opens the rating dialog with it; the
     * no-network retry reruns this same method.
     */
    final void getReviewById() {
        showProgress();
        ratingSubscription.add(makeUIObservable(ratingService.getReviewById(resortId, userId)).subscribe(response -> {
                    // The dialog is built from the returned review, and progress is hidden only
                    // after it is shown.
                    showRatingDialog(response.getData().getReview());
                    hideProgress();
                }
                , error -> {
                    hideProgress();
                    if (error instanceof NoNetworkException) {
                        noNetworkSnackBar(parentLayout, this::getReviewById);
                    } else if (error instanceof ApiError) {
                        ApiError apiError = (ApiError) error;
                        if (apiError.getErrorCode().equals("AUTH_FAILED")) {
                            logoutSnackBar(parentLayout);
                        }
                    } else {
                        showSnackBar(parentLayout, error.getMessage(), R.color.red_cinnabar);
                    }
                }
        ));

    }

    /**
     * Hides the rating block and empty-state views while loading, then on success fills the list
     * before the summary; REVIEW_NOT_EXISTS is handled as a resort without reviews rather than as
     * a failure.
     */
    final void getReviewDetails() {
        ratingLayout.setVisibility(View.GONE);
        showProgress();
        emptyMsg.setVisibility(View.GONE);
        noResultsImage.setVisibility(View.GONE);

        // Every request is kept, so onDestroy disposes each one still running.
        ratingSubscription.add(makeUIObservable(ratingService.getReviews(resortId)).subscribe(response -> {
                    ratingListOnSuccess(response.getData().getReviewData().getReviews());
                    setRatingInfo(response.getData().getReviewData().getInfo());
                    // Refreshing is turned off on both the success and error paths so the swipe
                    // spinner stops either way.
                    ratingContainer.setRefreshing(false);
                    hideProgress();
                    ratingLayout.setVisibility(View.VISIBLE);
                },
                error -> {
                    ratingContainer.setRefreshing(false);
                    hideProgress();
                    if (error instanceof NoNetworkException) {
                        noNetworkSnackBar(parentLayout, this::getReviewDetails);
                    } else if (error instanceof ApiError) {
                        ApiError apiError = (ApiError) error;
                        if (apiError.getErrorCode().equals("AUTH_FAILED")) {
                            logoutSnackBar(parentLayout);
                        } else if (apiError.getErrorCode().equals("REVIEW_NOT_EXISTS")) {
                            // Passing null resets hasReview to 0 and the summary to zero, so the
                            // button offers a new review.
                            setRatingInfo(null);
                            ratingLayout.setVisibility(View.VISIBLE);
                            emptyMsg.setVisibility(View.VISIBLE);
                            noResultsImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        showSnackBar(parentLayout, error.getMessage(), R.color.red_cinnabar);
                    }
                }
        ));
    }

    /**
     * Sends a new review; on success onRefresh reloads so the new review, the updated average and
     * hasReview all appear.
     */
    private void postReview(Review review) {
        showProgress();
        ratingSubscription.add(makeUIObservable(ratingService.postReview(review)).subscribe(
                success -> {
                    hideProgress();
                    onRefresh();
                },
                error -> {
                    hideProgress();
                    if (error instanceof NoNetworkException) {
                        noNetworkSnackBar(parentLayout, () -> postReview(review));
                    } else if (error instanceof ApiError) {
                        ApiError apiError = (ApiError) error;
                        if (apiError.getErrorCode().equals("AUTH_FAILED")) {
                            logoutSnackBar(parentLayout);
                        } else {
                            showSnackBar(parentLayout, apiError.getMessage(), R.color.red_cinnabar);
                        }
                    } else {
                        showSnackBar(parentLayout, error.getMessage(), R.color.red_cinnabar);
                    }
                }
        ));
    }

    private void updateReview(Review review) {
        showProgress();
        // The status is kept in a field before sending; the success handler reads that field, and
        // a value of 1 shows the info_rating message after the reload starts.
        isReport = review.getStatus();
        ratingSubscription.add(makeUIObservable(ratingService.updateReview(review.getId(), review)).subscribe(
                success -> {
                    hideProgress();
                    onRefresh();
                    if (isReport == 1) {
                        showSnackBar(parentLayout, getString(R.string.info_rating), R.color.green_sushi);
                    }

                },
                error -> {
                    hideProgress();
                    if (error instanceof NoNetworkException) {
                        noNetworkSnackBar(parentLayout, () -> updateReview(review));
                    } else if (error instanceof ApiError) {
                        ApiError apiError = (ApiError) error;
                        if (apiError.getErrorCode().equals("AUTH_FAILED")) {
                            logoutSnackBar(parentLayout);
                        } else {
                            showSnackBar(parentLayout, apiError.getMessage(), R.color.red_cinnabar);
                        }
                    } else {
                        showSnackBar(parentLayout, error.getMessage(), R.color.red_cinnabar);
                    }
                }
        ));
    }

    /**
     * Sends a report; unlike post and update, its API and other errors appear in an alert rather
     * than a snackbar.
     */
    private void postReport(Review currentReview) {
        showProgress();
        ratingSubscription.add(makeUIObservable(ratingService.postReport(currentReview)).subscribe(
                success -> {
                    hideProgress();
                    onRefresh();
                },
                error -> {
                    hideProgress();
                    if (error instanceof NoNetworkException) {
                        noNetworkSnackBar(parentLayout, () -> postReport(currentReview));
                    } else if (error instanceof ApiError) {
                        ApiError apiError = (ApiError) error;
                        if (apiError.getErrorCode().equals("AUTH_FAILED")) {
                            logoutSnackBar(parentLayout);
                        } else {
                            showAlert(apiError.getMessage());
                        }
                    } else {
                        showAlert(error.getMessage());
                    }
                }
        ));
    }

    /**
     * Deletes by id only, then reloads on success so the list and the summary drop the review.
     */
    private void deleteReview(int reviewId) {
        showProgress();
        ratingSubscription.add(makeUIObservable(ratingService.deleteReview(reviewId)).subscribe(
                success -> {
                    hideProgress();
                    onRefresh();
                },
                error -> {
                    hideProgress();
                    if (error instanceof NoNetworkException) {
                        noNetworkSnackBar(parentLayout, () -> deleteReview(reviewId));
                    } else if (error instanceof ApiError) {
                        ApiError apiError = (ApiError) error;
                        if (apiError.getErrorCode().equals("AUTH_FAILED")) {
                            logoutSnackBar(parentLayout);
                        } else {
                            showAlert(apiError.getMessage());
                        }
                    } else {
                        showAlert(error.getMessage());
                    }
                }
        ));
    }

    /**
     * Example: an average of 3.5 sets the bar to 3.5 stars and the text to "3.5"; a null Info sets
     * both to zero and hasReview to 0.
     */
    private void setRatingInfo(Info ratingInfo) {
        if (ratingInfo != null) {
            ratingBar.setRating(ratingInfo.getAverage());
            ratingAverage.setText(String.valueOf(ratingInfo.getAverage()));
            hasReview = ratingInfo.getHasReview();
            // The button label follows hasReview, so it matches the choice onRatingButtonOnClick
            // will make.
            if (hasReview == 0) {
                ratingButton.setText("Write a review");
            } else {
                ratingButton.setText("Update a review");
            }
        } else {
            hasReview = 0;
            ratingBar.setRating(0);
            ratingAverage.setText("0");
            ratingButton.setText("Write a review");
        }

    }

    private void ratingListOnSuccess(List<Review> reviews) {
        // A null or empty list shows the empty-state text and image; any other list hides them.
        if (reviews == null || reviews.size() == 0) {
            emptyMsg.setVisibility(View.VISIBLE);
            noResultsImage.setVisibility(View.VISIBLE);
        } else {
            emptyMsg.setVisibility(View.GONE);
            noResultsImage.setVisibility(View.GONE);
        }
        // A new adapter replaces the old one on every load, so the clear in onRefresh acts on the
        // previous adapter.
        ratingAdapter = new RatingListAdapter(reviews, RatingList.this);
        recyclerRatingList.setAdapter(ratingAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow and both other home ids run the same back navigation: onBackPressed,
        // finish, then the reverse slide animation.
        if (id == android.R.id.home) {
            onBackPressed();
            finish();
            overridePendingTransition(R.anim.back_in, R.anim.back_out);

        } else if (id == R.id.home) {
            onBackPressed();
            finish();
            overridePendingTransition(R.anim.back_in, R.anim.back_out);

        } else if (id == R.id.homeAsUp) {
            onBackPressed();
            finish();
            overridePendingTransition(R.anim.back_in, R.anim.back_out);
        } else {
            // Unhandled items go to the superclass; handled ones return true below to stop further
            // dispatch.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onRefresh() {
        // The adapter is null until the first successful load, so a refresh before then only
        // reloads.
        if (ratingAdapter != null)
            ratingAdapter.clear();

        getReviewDetails();
    }

    @Override
    public void onDestroy() {
        // Disposing stops every pending callback from touching views after the activity is
        // destroyed.
        if (ratingSubscription != null)
            ratingSubscription.dispose();
        super.onDestroy();
    }

    @Override
    public void showPopupMenu(View view, Review currentReview) {
        // invalidateOptionsMenu asks Android to rebuild the activity's options menu before the
        // popup opens.
        invalidateOptionsMenu();
        PopupMenu popup = new PopupMenu(this, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.review_menu, popup.getMenu());

        // The author sees only Delete; everyone else sees only Report, which stays visible but
        // disabled when getIsReport is 1.
        if (currentReview.getUserId() == userId) {
            popup.getMenu().findItem(R.id.action_add_report).setVisible(false);
            popup.getMenu().findItem(R.id.action_delete).setVisible(true);
        } else {
            popup.getMenu().findItem(R.id.action_delete).setVisible(false);
            popup.getMenu().findItem(R.id.action_add_report).setVisible(true);
            if (currentReview.getIsReport() == 1) {
                popup.getMenu().findItem(R.id.action_add_report).setEnabled(false);
            }

        }

        // The listener keeps just the review id, which is all that delete and report send.
        popup.setOnMenuItemClickListener(new MenuItemClickListener(currentReview.getId()));

        popup.show();

    }

    /**
     * Handles the popup's two actions for one review; it is an inner class so it can reach the
     * activity's role, dialogs and request methods.
     */
    private class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        final int reviewId;


        MenuItemClickListener(int reviewId) {
            this.reviewId = reviewId;

        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {

                case R.id.action_delete:
                    // The role is checked again at click time, so a non-visitor gets the guest
                    // alert instead of the confirmation.
                    if (userRole.equals("Visitor")) {
                        showConfirmationDialog("Delete Review",
                                "Are you sure you want to delete review?",
                                "OK",
                                getString(R.string.text_cancel), new ConfirmDialog.OnClickConfirmationDialog() {
                                    @Override
                                    public void onPositiveButtonClick(ConfirmDialog confirmDialog) {
                                        confirmDialog.dismiss();
                                        // The confirmation dialog is dismissed before the request
                                        // starts, and deleteReview shows its own progress.
                                        deleteReview(reviewId);
                                    }

                                    @Override
                                    public void onNegativeClick(ConfirmDialog confirmDialog) {
                                        confirmDialog.dismiss();
                                    }
                                }, R.color.blue_sapphire);
                    } else {
                        showGuestAlert();
                    }
                    return true;

                case R.id.action_add_report:
                    if (userRole.equals("Visitor")) {
                        // The report dialog stays open after a rejected comment, so the user can
                        // fix it in place.
                        ReportAlert alert = new ReportAlert(RatingList.this, new ReportAlert.OnClickListener() {

                            @Override
                            public void buttonDoneOnClick(ReportAlert alert, String comment) {
                                // Example: an empty comment asks for one, "ok" (2 characters)
                                // shows error_message_text, and "bad" (3 characters) is sent.
                                if (TextUtils.isEmpty(comment)) {
                                    showSnackBar(parentLayout, "please add your comment", R.color.red_cinnabar);
                                } else if (comment.length() < 3) {
                                    showSnackBar(parentLayout, getString(R.string.error_message_text), R.color.red_cinnabar);
                                } else {
                                    // The report body is a new Review holding only the target
                                    // review's id and the comment.
                                    Review currentReview = new Review();
                                    currentReview.setReviewId(reviewId);
                                    currentReview.setComment(comment);
                                    postReport(currentReview);
                                    alert.dismiss();
                                }
                            }

                            @Override
                            public void buttonCloseOnClick(ReportAlert alert) {
                                alert.dismiss();
                            }
                        });
                        alert.show();
                    } else {
                        showGuestAlert();
                    }

                    return true;
                default:
                    // Returning false leaves unknown menu items for other handlers.
                    return false;
            }
        }

    }

    /**
     * review is null for a new rating; the dialog reports through its hasReview flag whether to
     * update or post.
     */
    private void showRatingDialog(Review review) {
        RatingAlert alert = new RatingAlert(this, review, resortId, new RatingAlert.OnClickListener() {
            @Override
            public void buttonCloseOnClick(RatingAlert alert) {
                alert.dismiss();
            }

            @Override
            public void buttonSubmitOnClick(Review currentReview, boolean hasReview, float rating, RatingAlert alert, Window window) {
                // A zero rating is rejected with a snackbar on the dialog window's focused view,
                // and the dialog stays open.
                if (rating == 0) {
                    showSnackBar(window.getCurrentFocus(), getString(R.string.error_rating), R.color.red_cinnabar);
                } else {
                    if (hasReview) {
                        updateReview(currentReview);
                        alert.dismiss();
                    } else {
                        postReview(currentReview);
                        alert.dismiss();
                    }
                }
            }
        });
        alert.show();
        // After show(), the dialog's window is stretched to full screen; copyFrom keeps its other
        // attributes, and only width and height change.
        if (alert.getWindow() != null) {
            Window window = alert.getWindow();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    /**
     * Offers a login to a user who is not a visitor; the login button dismisses the dialog and
     * ends the session through finishCurrentSession.
     */
    private void showGuestAlert() {
        showConfirmationDialog(getString(R.string.app_name),
                getString(R.string.text_guest_message),
                getString(R.string.text_login),
                getString(R.string.text_cancel), new ConfirmDialog.OnClickConfirmationDialog() {
                    @Override
                    public void onPositiveButtonClick(ConfirmDialog confirmDialog) {
                        confirmDialog.dismiss();
                        finishCurrentSession();
                    }

                    @Override
                    public void onNegativeClick(ConfirmDialog confirmDialog) {
                        confirmDialog.dismiss();
                    }
                }, R.color.blue_sapphire);
    }

}
