/*
 * Signs the stored user in to the Shopify Storefront API, creates a checkout for the items being
 * bought, shows them with totals, and opens Payment once a shipping address is set. onCreate calls
 * initViews, which requests an access token in shopifyAuth. If that fails with "Unidentified
 * customer", createNewUser creates the account and sign-in runs again. With a token,
 * onResponseAuth takes one of two paths. A single product from the intent goes through
 * showOrderDetails. Otherwise the stored cart selection goes through getCartDetails and
 * onResponseCart. Both paths end in createCart, which stores newCheckoutId and cartUrl for the
 * order button.
 */
package com.galrotra.app.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrotra.app.R;
import com.galrotra.app.api.GraphClientProvider;
import com.galrotra.app.graphql.Checkout;
import com.galrotra.app.graphql.Customer;
import com.galrotra.app.helpers.PreferenceManager;
import com.galrotra.app.model.CurrentOrder;
import com.galrotra.app.model.Order;
import com.galrotra.app.model.User;
import com.galrotra.app.ui.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shopify.buy3.GraphCall;
import com.shopify.buy3.GraphError;
import com.shopify.buy3.GraphResponse;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;

import java.util.ArrayList;
import java.util.List;

public class ConfirmOrder extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Id of the checkout read from preferences; getCartDetails and onRefresh query it. It is never
     * replaced by the checkout created here.
     */
    private String checkoutId;
    private String userEmail;
    private String userPassword;
    private boolean fromProductDetail;
    private OrderAdapter cartAdapter;
    /**
     * Positions, as decimal strings, into the fetched cart's line items. For example "0" and "2"
     * select the first and third items in onResponseCart.
     */
    private List<String> checkedIdList;
    private String userFirstName;
    private String userLastName;
    private List<Storefront.CheckoutLineItem> cartList;
    /**
     * Line items sent by createCart; showOrderDetails and onResponseCart each rebuild it before
     * calling createCart.
     */
    private List<Storefront.CheckoutLineItemInput> checkoutLineItemInputList;
    private PreferenceManager manager;
    /**
     * Web URL of the checkout created by createCart, passed to Payment under "web_url".
     */
    private String cartUrl;
    /**
     * Stays null until createCart succeeds, so the order button does nothing before then.
     */
    private String newCheckoutId;
    @BindView(R.id.mainLayout)
    LinearLayout parentLayout;
    @BindView(R.id.confirm_order_toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.order_confirm_container)
    SwipeRefreshLayout orderContainer;
    @BindView(R.id.order_confirm_recycler_view)
    RecyclerView recyclerOrderList;
    @BindView(R.id.text_total)
    TextView totalAmount;
    @BindView(R.id.location_spinner)
    Spinner locationSpinner;
    @BindView(R.id.order_layout)
    FrameLayout orderLayout;
    @BindView(R.id.product_title)
    TextView title;
    @BindView(R.id.product_price)
    TextView price;
    @BindView(R.id.product_ship)
    TextView ship;
    @BindView(R.id.product_variants)
    TextView variants;
    @BindView(R.id.product_thumbnail)
    ImageView thumbnail;
    @BindView(R.id.current_quantity)
    TextView currentQuantity;
    @BindView(R.id.sub_total)
    TextView subTotal;
    @BindView(R.id.shipping_total)
    TextView shippingTotal;
    @BindView(R.id.final_total)
    TextView finalTotal;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * Order button; the address is updated first and Payment opens only after that update reports
     * no user errors. Without a checkout there is nothing to update.
     */
    @OnClick(R.id.button_order)
    void confirmOrder() {
        if (newCheckoutId != null) updateAddress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        // Must come before initViews, because initViews uses the bound views straight away.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // Hidden again by whichever callback ends the request chain.
        showProgress();
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        manager = new PreferenceManager(this);
        orderContainer.setOnRefreshListener(this);

        User currentUser = manager.getUser();

        checkoutId = manager.getCheckoutId();
        userEmail = currentUser.getEmail();
        userPassword = "PASSWORD_PLACEHOLDER";
        userFirstName = currentUser.getFirstName();
        userLastName = currentUser.getLastName();
        toolbarTitle.setText("Confirm Order");
        // False when the intent has no extras, which selects the cart path in onResponseAuth.
        fromProductDetail = getIntent().getExtras() != null && getIntent().getExtras().getBoolean("isProductDetail");

        checkedIdList = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerOrderList.setLayoutManager(linearLayoutManager);

        // The spinner offers exactly one location.
        String[] location = new String[]{"Male Airport"};
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, location);

        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.loading_dummy_bg)
                .showImageOnFail(R.drawable.loading_dummy_bg)
                .showImageOnLoading(R.drawable.loading_dummy_bg)
                .build();

        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        locationSpinner.setAdapter(spinnerArrayAdapter);

        // Starts the whole request chain; every later step runs from a network callback.
        shopifyAuth();
    }

    /**
     * Fills the single-product layout and multiplies price by quantity. For example, price "12.50"
     * and quantity 2 give 25.0, shown as "$ 25.0" by Double.toString. Shipping is fixed at "$
     * 0.00", so the subtotal, final total and footer total are equal. A price that is not numeric
     * throws NumberFormatException. Ends by creating a checkout for this one variant.
     */
    private void showOrderDetails(Order currentOrder) {
        checkoutLineItemInputList = new ArrayList<>();
        title.setText(currentOrder.getName());
        price.setText("$ " + currentOrder.getPrice());
        ship.setText(currentOrder.getShipping());
        variants.setText(currentOrder.getVariants());
        currentQuantity.setText("Quantity : " + String.valueOf(currentOrder.getQuantity()));

        Double total = Double.parseDouble(currentOrder.getPrice()) * Double.parseDouble(String.valueOf(currentOrder.getQuantity()));

        subTotal.setText("$ " + total.toString());
        shippingTotal.setText("$ 0.00");
        finalTotal.setText("$ " + total.toString());
        totalAmount.setText("$ " + total.toString());

        imageLoader.displayImage(currentOrder.getProductImage(), thumbnail, options);
        checkoutLineItemInputList.add(new Storefront.CheckoutLineItemInput(currentOrder.getQuantity(), new ID(currentOrder.getVariantId())));
        createCart(true);
    }

    /**
     * Fetches the checkout by checkoutId and casts the returned node to Checkout. It collects line
     * items in edge order, which matters because checkedIdList indexes into that order. When data
     * is null, no handler runs and the progress stays visible.
     */
    private void getCartDetails() {
        GraphClientProvider.getGraphClient(this).queryGraph(new Checkout().getCart(checkoutId)).enqueue(new GraphCall.Callback<Storefront.QueryRoot>() {
            @Override
            public void onResponse(@NonNull GraphResponse<Storefront.QueryRoot> response) {
                if (!response.hasErrors()) {
                    Storefront.QueryRoot data = response.data();
                    if (data != null) {
                        List<Storefront.CheckoutLineItem> currentCartList = new ArrayList<>();
                        Storefront.Checkout shoppingCart = (Storefront.Checkout) data.getNode();
                        for (int i = 0; i < shoppingCart.getLineItems().getEdges().size(); i++) {
                            currentCartList.add(shoppingCart.getLineItems().getEdges().get(i).getNode());
                        }
                        onResponseCart(currentCartList, null);
                    }
                } else {
                    onResponseCart(null, response.formatErrorMessage());
                }
            }

            @Override
            public void onFailure(@NonNull GraphError error) {
                onResponseCart(null, error.getMessage());
            }
        });
    }

    /**
     * Requests a customer access token with the stored email and userPassword. Every outcome goes
     * to onResponseAuth with isFirst false: the token, the first user error, or the response or
     * transport error.
     */
    private void shopifyAuth() {
        GraphClientProvider.getGraphClient(this).mutateGraph(new Customer().shopifyAuth(userEmail, userPassword)).enqueue(new GraphCall.Callback<Storefront.Mutation>() {
            @Override
            public void onResponse(@NonNull GraphResponse<Storefront.Mutation> response) {

                if (!response.hasErrors()) {
                    Storefront.Mutation data = response.data();
                    if (data != null) {
                        if (!data.getCustomerAccessTokenCreate().getUserErrors().isEmpty()) {
                            for (Storefront.UserError error : data.getCustomerAccessTokenCreate().getUserErrors()) {
                                // Only the first user error is handled, so one sign-in shows one
                                // snackbar or starts one account creation.
                                onResponseAuth(null, error.getMessage(), false);
                                break;
                            }
                        } else {
                            onResponseAuth(data.getCustomerAccessTokenCreate().getCustomerAccessToken().getAccessToken(), null, false);
                        }

                    }
                } else {
                    onResponseAuth(null, response.formatErrorMessage(), false);
                }
            }

            @Override
            public void onFailure(@NonNull GraphError error) {
                onResponseAuth(null, error.getMessage(), false);
            }
        });
    }

    /**
     * Creates the customer account. Every user error is forwarded, so each one can show its own
     * snackbar. Success passes isFirst true, which makes onResponseAuth sign in again.
     */
    private void createNewUser() {
        GraphClientProvider.getGraphClient(this).mutateGraph(new Customer().createNewCustomer(userEmail, userPassword, userFirstName, userLastName)).enqueue(new GraphCall.Callback<Storefront.Mutation>() {
            @Override
            public void onResponse(@NonNull GraphResponse<Storefront.Mutation> response) {

                if (!response.hasErrors()) {
                    Storefront.Mutation data = response.data();
                    if (data != null) {
                        if (!data.getCustomerCreate().getUserErrors().isEmpty()) {
                            for (Storefront.UserError error : data.getCustomerCreate().getUserErrors()) {
                                onResponseAuth(null, error.getMessage(), false);
                            }
                        } else {
                            onResponseAuth(null, null, true);
                        }

                    }
                } else {
                    onResponseAuth(null, response.formatErrorMessage(), false);
                }
            }

            @Override
            public void onFailure(@NonNull GraphError error) {
                onResponseAuth(null, error.getMessage(), false);
            }
        });
    }

    /**
     * Runs on the UI thread and checks in a fixed order: retry after account creation, then token,
     * then error. When none applies it only hides the progress.
     */
    private void onResponseAuth(String accessToken, String error, boolean isFirst) {
        runOnUiThread(() -> {
            if (isFirst) {
                shopifyAuth();       //call authentication again
            } else if (accessToken != null) {
                manager.putUserToken(accessToken);
                if (fromProductDetail) {
                    orderLayout.setVisibility(View.VISIBLE);
                    orderContainer.setVisibility(View.GONE);
                    Order currentOrder = (Order) getIntent().getSerializableExtra("product");
                    showOrderDetails(currentOrder);
                } else {
                    orderLayout.setVisibility(View.GONE);
                    orderContainer.setVisibility(View.VISIBLE);
                    CurrentOrder order = manager.getOrder();
                    // Appends the stored selection to the list created in initViews;
                    // onResponseCart reads it as positions.
                    checkedIdList.addAll(order.getCheckedIdList());
                    getCartDetails();
                }
            } else if (error != null) {
                // Only this exact message, ignoring surrounding whitespace, leads to account
                // creation; any other error is shown as a snackbar.
                if (error.trim().equals("Unidentified customer")) {
                    createNewUser();
                } else {
                    hideProgress();
                    showSnackBar(parentLayout, error, R.color.red_cinnabar);
                }
            } else {
                hideProgress();
            }
        });
    }

    /**
     * Rebuilds cartList and the line-item inputs from the checked positions and sums price times
     * quantity. For example, checked "1" with price 10.0 and quantity 3 adds 30.0. A position
     * outside the fetched list throws IndexOutOfBoundsException.
     */
    private void onResponseCart(List<Storefront.CheckoutLineItem> currentList, String error) {
        runOnUiThread(() -> {

            cartList = new ArrayList<>();
            checkoutLineItemInputList = new ArrayList<>();
            Double grandTotal = 0.0;
            if (currentList != null) {
                for (int i = 0; i < checkedIdList.size(); i++) {
                    Double total = Double.parseDouble(currentList.get(Integer.parseInt(checkedIdList.get(i))).getVariant().getPrice().toString()) *
                            Double.parseDouble(currentList.get(Integer.parseInt(checkedIdList.get(i))).getQuantity().toString());
                    grandTotal = grandTotal + total;
                    cartList.add(currentList.get(Integer.parseInt(checkedIdList.get(i))));
                }
                for (int i = 0; i < cartList.size(); i++) {
                    checkoutLineItemInputList.add(new Storefront.CheckoutLineItemInput(cartList.get(i).getQuantity(), cartList.get(i).getVariant().getId()));
                }

                // Progress and the refresh spinner stay active until onResponseProduct.
                createCart(false);  //create the checkout from the selected items
            } else if (error != null) {
                orderContainer.setRefreshing(false);
                hideProgress();
                showSnackBar(parentLayout, error, R.color.red_cinnabar);
            }
            // Also runs on the error path, where it shows "$ 0.0".
            totalAmount.setText("$ " + grandTotal.toString());
        });
    }

    /**
     * Creates a checkout for the user's email from checkoutLineItemInputList. With isOneItem true,
     * the URL is stored here and null is passed on, so no list adapter is built for the
     * single-product layout. With false, onResponseProduct stores the URL and shows cartList.
     * newCheckoutId is set on the callback thread before the UI update is posted.
     */
    private void createCart(boolean isOneItem) {
        GraphClientProvider.getGraphClient(this).mutateGraph(new Checkout().createCartList(userEmail, checkoutLineItemInputList)).enqueue(new GraphCall.Callback<Storefront.Mutation>() {
            @Override
            public void onResponse(@NonNull GraphResponse<Storefront.Mutation> response) {
                if (!response.hasErrors()) {
                    Storefront.Mutation data = response.data();
                    if (data != null) {
                        if (!data.getCheckoutCreate().getUserErrors().isEmpty()) {
                            for (Storefront.UserError error : data.getCheckoutCreate().getUserErrors()) {
                                onResponseProduct(null, error.getMessage());
                            }
                        } else {
                            String webUrl = data.getCheckoutCreate().getCheckout().getWebUrl();
                            newCheckoutId = data.getCheckoutCreate().getCheckout().getId().toString();
                            if (isOneItem) {
                                cartUrl = webUrl;
                                onResponseProduct(null, null);
                            } else {
                                onResponseProduct(webUrl, null);
                            }
                        }
                    }
                } else {
                    onResponseProduct(null, response.formatErrorMessage());
                }
            }

            @Override
            public void onFailure(@NonNull GraphError error) {
                onResponseProduct(null, error.getMessage());
            }
        });
    }

    /**
     * Sends a fixed mailing address with the user's first and last name to the checkout created by
     * createCart. Only an update without user errors leads to Payment.
     */
    private void updateAddress() {
        showProgress();
        Storefront.MailingAddressInput addressInput = new Storefront.MailingAddressInput()
                .setAddress1("Test Address 1")
                .setAddress2("Test Address 2")
                .setCity("Test City")
                .setCountry("Maldives")
                .setProvince("Test Province")
                .setFirstName(userFirstName)
                .setLastName(userLastName)
                .setZip("007890");
        GraphClientProvider.getGraphClient(this).mutateGraph(new Checkout().updateShippingAddress(newCheckoutId, addressInput)).enqueue(new GraphCall.Callback<Storefront.Mutation>() {
            @Override
            public void onResponse(@NonNull GraphResponse<Storefront.Mutation> response) {

                // A response with no data (errors only) counts as a failed update.
                Storefront.Mutation data = response.data();
                if (data != null) {
                    if (!data.getCheckoutShippingAddressUpdate().getUserErrors().isEmpty()) {
                        onResponseAddress(false);
                    } else {
                        onResponseAddress(true);
                    }
                } else {
                    onResponseAddress(false);
                }
            }

            @Override
            public void onFailure(@NonNull GraphError error) {
                onResponseAddress(false);
            }
        });
    }

    /**
     * Runs on the UI thread, as it is called from the Storefront callback.
     */
    private void onResponseAddress(boolean success) {
        // A failed update only hides the progress and shows no message.
        runOnUiThread(() -> {
        if (success) {
            Intent payment = new Intent(ConfirmOrder.this, Payment.class);
            payment.putExtra("web_url", cartUrl);
            startActivity(payment);
            overridePendingTransition(R.anim.animation, R.anim.animation2);
        }
        hideProgress();
        });
    }

    private void onResponseProduct(String webUrl, String error) {
        runOnUiThread(() -> {
            // A URL arrives only from the cart path, so the adapter is built from the cartList
            // that onResponseCart filled.
            if (webUrl != null) {
                cartUrl = webUrl;
                cartAdapter = new OrderAdapter(ConfirmOrder.this, cartList);
                recyclerOrderList.setAdapter(cartAdapter);
            } else if (error != null) {
                showSnackBar(parentLayout, error, R.color.red_cinnabar);
            }
            // Runs in every case, so both the progress and the pull-to-refresh spinner end here.
            hideProgress();
            orderContainer.setRefreshing(false);
        });
    }

    /**
     * cartAdapter is only set after a cart-flow checkout exists.
     */
    @Override
    public void onRefresh() {
        // Refreshes the cart by re-fetching the original checkoutId; the clear empties the shown
        // list while that request runs.
        if (cartAdapter != null) cartAdapter.clear();
        getCartDetails();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Any of the three home ids closes the screen; other items go to the superclass.
        if (id == R.id.home) {
            onBackPressed();
        } else if (id == R.id.homeAsUp) {
            onBackPressed();
        } else if (id == android.R.id.home) {
            onBackPressed();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Called before finish; finish closes the screen whether opened from the toolbar or the
        // back key.
        overridePendingTransition(R.anim.back_in, R.anim.back_out);
        finish();
    }
}
