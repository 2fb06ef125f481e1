/*
 * Shows the signed-in customer's orders as a list that can be refreshed by swiping, and lets the
 * customer confirm that an order arrived. Loading runs in two stages: getAllConfirmOrders first
 * fetches the confirmed order numbers over REST, then getOrderDetails pages through the Storefront
 * order history by cursor, collecting every page into orders. onResponseOrders then gives the full
 * list and the confirmed numbers to a new MyOrderAdapter on the UI thread. Confirming an order
 * goes from the adapter callback to a dialog, then to postConfirmOrder, which updates the
 * adapter's button when it succeeds. The REST requests are held in orderSubscription and disposed
 * in onDestroy.
 */
package com.galrotra.app.ui.shop;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrotra.app.R;
import com.galrotra.app.api.GraphClientProvider;
import com.galrotra.app.api.NoNetworkException;
import com.galrotra.app.api.RetrofitProvider;
import com.galrotra.app.api.ShopifyService;
import com.galrotra.app.graphql.Customer;
import com.galrotra.app.helpers.ConfirmDialog;
import com.galrotra.app.helpers.PreferenceManager;
import com.galrotra.app.model.ApiError;
import com.galrotra.app.model.MyOrderDetail;
import com.galrotra.app.model.User;
import com.shopify.buy3.GraphCall;
import com.shopify.buy3.GraphError;
import com.shopify.buy3.GraphResponse;
import com.shopify.buy3.Storefront;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment passes itself to MyOrderAdapter as the click callback, so confirmOrderReceived is
 * reached from a row's button.
 */
public class OrderView extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        MyOrderAdapter.OrderClickEvent {
    @BindView(R.id.my_order_recycler_view)
    RecyclerView orderList;
    @BindView(R.id.my_order_container)
    SwipeRefreshLayout orderContainer;
    @BindView(R.id.error_message_view)
    TextView errorMessage;
    @BindView(R.id.no_results_image)
    ImageView noResultsImage;
    /**
     * Cursor of the last order edge received. While it is null, the next history query starts at
     * the first page and the orders list is replaced rather than added to.
     */
    private String pageCursor = null;
    /**
     * Orders of every page received so far; a load from the first page starts a new list.
     */
    private List<Storefront.Order> orders = new ArrayList<>();
    /**
     * Set only when the host activity is a MyOrders; progress, snackbars, dialogs and UI-thread
     * posting all go through it.
     */
    private MyOrders myOrders;
    /**
     * Holds each REST subscription started here, so onDestroy can dispose of them all at once.
     */
    private final CompositeDisposable orderSubscription = new CompositeDisposable();
    private ShopifyService shopifyService;
    private User currentUser;
    /**
     * Customer access token sent with the order history query; if it is blank, no request is made
     * and the empty state is shown.
     */
    private String accessToken;
    /**
     * Order numbers returned by the confirm-orders endpoint; the adapter receives this list along
     * with the orders.
     */
    private List<String> orderNumberList;
    /**
     * Stays null until a load returns at least one order; each later non-empty load replaces it.
     */
    private MyOrderAdapter orderAdapter;

    public OrderView() {
    }

    public static OrderView getInstance() {
        return new OrderView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_view, container, false);
        ButterKnife.bind(this, view);
        // The REST service is rebuilt each time the view is created, from the current context.
        shopifyService = RetrofitProvider.createRetrofit(getContext()).create(ShopifyService.class);
        Activity activity = getActivity();
        // The instanceof check leaves myOrders null when the fragment is hosted by any other
        // activity.
        if (activity instanceof MyOrders) {
            myOrders = (MyOrders) activity;
        }
        initViews();
        return view;
    }

    private void initViews() {
        orderContainer.setOnRefreshListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        orderList.setLayoutManager(linearLayoutManager);
        PreferenceManager manager = new PreferenceManager(getContext());
        currentUser = manager.getUser();
        accessToken = manager.getUserToken();
        orderNumberList = new ArrayList<>();
        // The token is trimmed first, so a token of only whitespace also counts as signed out.
        if (!accessToken.trim().equals("")) {
            getAllConfirmOrders();
        } else {
            errorMessage.setVisibility(View.VISIBLE);
            noResultsImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests one page of order history per call and calls itself again for each following page,
     * so one load may make several requests in a row.
     */
    private void getOrderDetails()   {
        myOrders.showProgress();
        // The empty-state views are hidden before each page, so a refresh that finds orders does
        // not leave them visible.
        errorMessage.setVisibility(View.GONE);
        noResultsImage.setVisibility(View.GONE);
        Customer customer = new Customer();
        GraphClientProvider.getGraphClient(getContext())
                .queryGraph(customer.getOrdersHistory(accessToken, pageCursor))
                .enqueue(new GraphCall.Callback<Storefront.QueryRoot>() {

                    @Override
                    public void onResponse(@NonNull GraphResponse<Storefront.QueryRoot> response) {
                        if (!response.hasErrors()) {
                            Storefront.QueryRoot data = response.data();
                            if (data != null) {
                                // A customer with no orders connection goes through
                                // onResponseOrders(null, null), which shows the empty state.
                                if (data.getCustomer().getOrders() == null) {
                                    onResponseOrders(null, null);
                                } else {
                                    boolean hasNextPage =
                                            data.getCustomer().getOrders().getPageInfo().getHasNextPage();
                                    // A null cursor marks the first page, so a refresh starts a
                                    // new list instead of appending duplicates. Example: page one
                                    // has 10 edges and hasNextPage true; the cursor ends at the
                                    // tenth edge, the next call appends page two, and the page
                                    // with hasNextPage false passes all orders on.
                                    if (pageCursor == null) orders = new ArrayList<>();
                                    for (Storefront.OrderEdge edge : data.getCustomer().getOrders()
                                            .getEdges()) {
                                        // The cursor is overwritten for each edge, so after the
                                        // loop it is the last edge's cursor and the next query
                                        // continues from there.
                                        pageCursor = edge.getCursor();
                                        orders.add(edge.getNode());
                                    }
                                    // The next page is requested from the UI thread; the orders of
                                    // all pages reach the adapter after the last one.
                                    if (hasNextPage) {
                                        // The isAdded check stops paging once the fragment has
                                        // been detached.
                                        myOrders.runOnUiThread(() -> { if (isAdded()) getOrderDetails(); });
                                    } else {
                                        onResponseOrders(orders, null);
                                    }
                                }
                            }
                        } else {
                            // GraphQL errors in an otherwise delivered response are turned into
                            // one message for the snackbar.
                            onResponseOrders(null, response.formatErrorMessage());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull GraphError error) {
                        onResponseOrders(null, error.getMessage());
                    }
                });
    }

    /**
     * Applies a load result on the UI thread: a non-empty list fills the list, an empty list or a
     * null list with no error shows the empty state, and an error shows a snackbar.
     */
    private void onResponseOrders(final List<Storefront.Order> loadedOrders, final String error) {
        myOrders.runOnUiThread(() -> {
            if (loadedOrders != null) {
                if (loadedOrders.size() == 0) {
                    errorMessage.setVisibility(View.VISIBLE);
                    noResultsImage.setVisibility(View.VISIBLE);
                } else {
                    // A new adapter is built for every result, together with the current confirmed
                    // order numbers.
                    orderAdapter = new MyOrderAdapter(getContext(), loadedOrders, this,
                            orderNumberList);
                    orderList.setAdapter(orderAdapter);
                }
            } else if (error != null) {
                myOrders.showSnackBar(error);
            } else {
                errorMessage.setVisibility(View.VISIBLE);
                noResultsImage.setVisibility(View.VISIBLE);
            }
            // The refresh spinner and progress indicator are stopped whichever branch ran.
            orderContainer.setRefreshing(false);
            myOrders.hideProgress();
        });
    }

    /**
     * Clears the visible rows and resets the cursor, then reloads the confirmed numbers first, so
     * the history restarts at page one.
     */
    @Override
    public void onRefresh() {
        if (orderAdapter != null) {
            orderAdapter.clear();
        }
        pageCursor = null;
        getAllConfirmOrders();
    }

    @Override
    public void confirmOrderReceived(final String orderId, final String orderNumber) {
        myOrders.showConfirmationDialog("Confirm Order Received", "Have you successfully received the order!",
                "Yes", "No", new ConfirmDialog.OnClickConfirmationDialog() {
                    @Override
                    public void onPositiveButtonClick(ConfirmDialog confirmDialog) {
                        confirmDialog.dismiss();
                        // The adapter supplies an encoded order ID, which is decoded before it is
                        // posted.
                        postConfirmOrder(decodeOrderId(orderId), orderNumber);
                    }

                    @Override
                    public void onNegativeClick(ConfirmDialog confirmDialog) {
                        confirmDialog.dismiss();
                    }
                }, R.color.blue_sapphire);
    }

    private String decodeOrderId(String orderId) {
        String[] ids = orderId.split("/");
        byte[] decodeValue = Base64.decode(ids[0], Base64.DEFAULT);
        return new String(decodeValue)
                .replace("gid://shopify/Order/", "");
    }

    /**
     * Fetches the confirmed order numbers for the current user's numeric ID. On success it starts
     * the order history load. On error it stops the progress and refresh indicators and reports
     * the error according to its type.
     */
    final void getAllConfirmOrders() {
        myOrders.showProgress();
        orderSubscription.add(myOrders.makeUIObservable(shopifyService
                .getConfirmOrders(Integer.parseInt(currentUser.getId())))
                .subscribe(response -> {
                    // A fresh list replaces the previous numbers, so orders that are no longer
                    // confirmed do not carry over.
                    orderNumberList = new ArrayList<>();
                    orderNumberList.addAll(response.getData().getOrderNumbers());
                    getOrderDetails();
                }, error -> {
                    myOrders.hideProgress();
                    orderContainer.setRefreshing(false);
                    if (error instanceof NoNetworkException) {
                        // The no-network snackbar retries the whole load.
                        myOrders.noNetworkSnackBar(() -> getAllConfirmOrders());
                    } else if (error instanceof ApiError) {
                        ApiError apiError = (ApiError) error;
                        switch (apiError.getErrorCode()) {
                            case "AUTH_FAILED":
                                myOrders.logoutSnackBar();
                                break;
                            case "RECORD_NOT_EXISTS":
                                // RECORD_NOT_EXISTS still loads the order history, keeping
                                // whatever orderNumberList held before.
                                getOrderDetails();
                                break;
                            case "BAD_REQUEST":
                                myOrders.showSnackBar(getString(R.string.error_request));
                                break;
                            case "FAILED":
                            default:
                                myOrders.showSnackBar(getString(R.string.error_request));
                                break;
                        }
                    } else {
                        myOrders.showSnackBar(error.getMessage());
                    }
                }));
    }

    /**
     * Posts the user ID and the decoded order ID; on success the adapter updates the button of the
     * row with the matching order number.
     */
    private void postConfirmOrder(String orderId, final String orderNumber) {
        myOrders.showProgress();
        MyOrderDetail currentOrder = new MyOrderDetail(Integer.parseInt(currentUser.getId()),
                orderId);
        orderSubscription.add(myOrders.makeUIObservable(shopifyService.postConfirmOrder(currentOrder))
                .subscribe(success -> {
                    orderAdapter.updateButton(orderNumber);
                    myOrders.hideProgress();
                }, error -> {
                    myOrders.hideProgress();
                    if (error instanceof NoNetworkException) {
                        // The retry repeats the post with the same order ID and order number.
                        myOrders.noNetworkSnackBar(() -> postConfirmOrder(orderId, orderNumber));
                    } else if (error instanceof ApiError) {
                        ApiError apiError = (ApiError) error;
                        switch (apiError.getErrorCode()) {
                            case "AUTH_FAILED":
                                myOrders.logoutSnackBar();
                                break;
                            case "RECORD_NOT_EXISTS":
                                myOrders.showSnackBar(getString(R.string.error_record_not_exists));
                                break;
                            case "BAD_REQUEST":
                                myOrders.showSnackBar(getString(R.string.error_request));
                                break;
                            // An unpaid order gets its own message instead of the general request
                            // error.
                            case "ORDER_NOT_PAID":
                                myOrders.showSnackBar(getString(R.string.error_order));
                                break;
                            case "FAILED":
                                myOrders.showSnackBar(getString(R.string.error_request));
                                break;
                        }
                    } else {
                        myOrders.showSnackBar(error.getMessage());
                    }
                }));
    }

    /**
     * Cancels every request still running; orderSubscription holds each one that was started.
     */
    @Override
    public void onDestroy() {
        if (orderSubscription != null) {
            orderSubscription.dispose();
        }
        super.onDestroy();
    }
}
