/*
 * Screen that lists the signed-in user's notifications from the shop API, with pull-to-refresh and
 * up navigation. onCreate builds the service and reads the stored user before binding views, and
 * initViews then starts the first load through getAllNotification. Each load hides the empty-state
 * views, shows progress and subscribes to the observable that makeUIObservable returns. On success
 * the adapter is replaced; on failure the error is mapped to a snackbar, a logout prompt or the
 * empty state. The latest subscription is disposed in onDestroy so its callbacks do not reach
 * views after the screen is gone.
 */
package com.galrotra.app.ui.shop;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrotra.app.R;
import com.galrotra.app.api.NoNetworkException;
import com.galrotra.app.api.RetrofitProvider;
import com.galrotra.app.api.ShopifyService;
import com.galrotra.app.helpers.PreferenceManager;
import com.galrotra.app.model.ApiError;
import com.galrotra.app.model.NotificationResponse;
import com.galrotra.app.model.Notifications;
import com.galrotra.app.model.ResponseModel;
import com.galrotra.app.model.User;
import com.galrotra.app.ui.BaseActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class Notification extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.notification_recycler_view)
    RecyclerView notificationList;
    @BindView(R.id.notification_container)
    SwipeRefreshLayout notificationContainer;
    @BindView(R.id.error_message_view)
    TextView emptyMsg;
    @BindView(R.id.mainLayout)
    RelativeLayout parentLayout;
    @BindView(R.id.notification_toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.no_results_image)
    ImageView noResultsImage;

    private ShopifyService shopifyService;
    /**
     * Holds only the most recent request; each call to getAllNotification overwrites it.
     */
    private Disposable notificationSubscription;
    /**
     * Read once in onCreate; its id must parse as an int for the request.
     */
    private User currentUser;
    private NotificationAdapter notificationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        shopifyService = RetrofitProvider.createRetrofit(this).create(ShopifyService.class);
        PreferenceManager preferenceManager = new PreferenceManager(this);
        currentUser = preferenceManager.getUser();
        // Views are bound before initViews uses them, and the service and user above must already
        // be set because initViews starts the first request.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbarTitle.setText("Notifications");

        notificationContainer.setOnRefreshListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        notificationList.setLayoutManager(mLayoutManager);
        notificationList.setItemAnimator(new DefaultItemAnimator());
        // Loads on first display; later loads come from pull-to-refresh or the retry action.
        getAllNotification();
    }

    final void getAllNotification() {

        // Empty-state views are hidden at the start of each load so an earlier empty result does
        // not stay on screen while loading.
        showProgress();
        emptyMsg.setVisibility(View.GONE);
        noResultsImage.setVisibility(View.GONE);

        // Integer.parseInt throws NumberFormatException before any request is made if the stored
        // id is not a whole number.
        notificationSubscription = makeUIObservable(shopifyService.getAllNotifications(Integer.parseInt(currentUser.getId())))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                        // The payload is cast to NotificationResponse; in RxJava an exception
                        // thrown inside this consumer is routed to the error consumer below.
                        ResponseModel response = (ResponseModel) o;
                        NotificationResponse notificationResponse = (NotificationResponse) response.getData();
                        notificationOnSuccess(notificationResponse.getNotifications());
                        // Both the progress indicator and the swipe spinner are stopped, whichever
                        // of them started this load.
                        hideProgress();
                        notificationContainer.setRefreshing(false);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        hideProgress();
                        notificationContainer.setRefreshing(false);

                        // Offline failures offer a retry that repeats the whole load, including
                        // hiding the empty state.
                        if (throwable instanceof NoNetworkException) {
                            noNetworkSnackBar(parentLayout, new SnackBarAction() {
                                @Override
                                public void retry() {
                                    getAllNotification();
                                }
                            });
                        } else if (throwable instanceof ApiError) {

                            ApiError apiError = (ApiError) throwable;
                            // Any code not listed shows the same message as FAILED.
                            switch (apiError.getErrorCode()) {
                                // An authentication failure leads to a logout prompt instead of an
                                // error message.
                                case "AUTH_FAILED":

                                    logoutSnackBar(parentLayout);

                                    break;
                                // Here no records means an empty list, so the empty-state views
                                // are shown instead of an error.
                                case "RECORD_NOT_EXISTS":
                                    emptyMsg.setVisibility(View.VISIBLE);
                                    noResultsImage.setVisibility(View.VISIBLE);

                                    break;
                                case "BAD_REQUEST":

                                    showSnackBar(parentLayout, getString(R.string.error_request), R.color.red_cinnabar);

                                    break;
                                case "FAILED":
                                default:

                                    showSnackBar(parentLayout, getString(R.string.error_request), R.color.red_cinnabar);

                                    break;
                            }

                        } else {
                            // Any other throwable shows its own message text.
                            showSnackBar(parentLayout, throwable.getMessage(), R.color.red_cinnabar);
                        }

                    }
                });

    }

    private void notificationOnSuccess(List<Notifications> notifications) {

        // Null and empty lists both lead to the empty state; otherwise a fresh adapter replaces
        // any previous one, so three notifications give a new three-row adapter.
        if (notifications != null && notifications.size() != 0) {

            emptyMsg.setVisibility(View.GONE);
            noResultsImage.setVisibility(View.GONE);

            notificationAdapter = new NotificationAdapter(notifications);
            // Setting a new adapter drops the rows of the old one.
            notificationList.setAdapter(notificationAdapter);

        } else {
            emptyMsg.setVisibility(View.VISIBLE);
            noResultsImage.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onDestroy() {
        // Null when no request has been started yet.
        if (notificationSubscription != null) {
            notificationSubscription.dispose();
        }

        super.onDestroy();
    }

    @Override
    public void onRefresh() {

        // Clearing first empties the list during the reload; the adapter stays null until the
        // first successful load that returns items.
        if (notificationAdapter != null) {
            notificationAdapter.clear();
        }
        getAllNotification();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.home) {
            onBackPressed();
            finish();
            // The reverse animation replaces the default exit transition.
            overridePendingTransition(R.anim.back_in, R.anim.back_out);
            retValue = true;
        } else if (id == R.id.homeAsUp) {
            onBackPressed();
            finish();
            overridePendingTransition(R.anim.back_in, R.anim.back_out);
            retValue = true;
        } else if (id == android.R.id.home) {
            onBackPressed();
            finish();
            overridePendingTransition(R.anim.back_in, R.anim.back_out);
            retValue = true;
        } else {
            // Other menu items fall back to the base activity's handling.
            retValue = super.onOptionsItemSelected(item);
        }

        return retValue;
    }
}
