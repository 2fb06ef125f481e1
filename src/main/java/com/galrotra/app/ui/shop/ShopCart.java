/*
 * Shows the visitor's Storefront checkout as a list whose rows can be selected, lets the user
 * change a line's quantity or remove the selected lines, and passes the selection on to order
 * confirmation. Every network callback ends in onResponseCart, which works on the UI thread and
 * decides whether to build the adapter, show the empty state, show a snackbar, delete removed
 * products from the local store, or refetch only the total. The selection is kept in four parallel
 * lists (line IDs, row positions as strings, variant IDs and per-line totals), which
 * clearCartLists resets together. The selectAll flag tells the select-all listener whether to keep
 * a selection made item by item. The host activity must be ShopMain, which supplies progress,
 * snackbars, UI-thread access and navigation.
 */
package com.galrotra.app.ui.shop;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.galrotra.app.R;
import com.galrotra.app.api.GraphClientProvider;
import com.galrotra.app.graphql.Checkout;
import com.galrotra.app.helpers.PreferenceManager;
import com.galrotra.app.model.CurrentOrder;
import com.galrotra.app.persistence.CartDA;
import com.shopify.buy3.GraphCall;
import com.shopify.buy3.GraphError;
import com.shopify.buy3.GraphResponse;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;

import java.util.ArrayList;
import java.util.List;

public class ShopCart extends Fragment implements SwipeRefreshLayout.OnRefreshListener, CartAdapter.CartOnClickListener {

    @BindView(R.id.cart_recycler_view)
    RecyclerView recyclerCartList;
    @BindView(R.id.cart_container)
    SwipeRefreshLayout cartContainer;
    @BindView(R.id.error_message_view)
    TextView errorMessage;
    @BindView(R.id.no_results_image)
    ImageView noResultsImage;
    @BindView(R.id.text_total)
    TextView totalAmount;
    @BindView(R.id.button_purchase)
    Button purchaseItems;
    @BindView(R.id.select_all_text)
    TextView selectAllText;
    @BindView(R.id.select_all_check)
    CheckBox selectAllCheck;
    @BindView(R.id.select_layout)
    LinearLayout checkBoxLayout;

    private CartAdapter cartAdapter;
    /**
     * Lines from the last fetch, in adapter order; the positions the adapter reports index into
     * this list.
     */
    private List<Storefront.CheckoutLineItem> cartList;
    /**
     * Selected row positions stored as strings; these are what saveCurrentDetails stores with the
     * order.
     */
    private List<String> checkedIdList;
    /**
     * Selected line IDs; the size of this list is the selection count behind the Buy Now label,
     * isItemChecked and the remove mutation.
     */
    private List<ID> lineItemList;
    /**
     * Variant IDs of the selected lines, used to delete the matching rows from the local cart
     * store after a removal.
     */
    private List<String> variantIdList;
    /**
     * Price times quantity of each selected line; checkTotal sums these for the label when
     * select-all is off.
     */
    private List<Double> totalList;
    private String checkoutId;
    /**
     * Shown whenever select-all is on and at the end of every response.
     */
    private String cartTotal;
    /**
     * Target quantity and row of the pending update, read back in onResponseCart once the mutation
     * succeeds.
     */
    private int currentQuantity;
    private int selectedCartPosition;
    /**
     * Set to 0 by select-all handling and to 2 once a row checkbox changes the selection; only 2
     * stops the unchecking of select-all from clearing the selection.
     */
    private int selectAll;
    private PreferenceManager preferenceManager;
    private ShopMain mainShop;

    public static ShopCart getInstance() {
        return new ShopCart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_shop_cart, container, false);
        // Binding must come before initViews, which touches the bound views.
        ButterKnife.bind(this, view);

        Activity activity = getActivity();
        // mainShop stays null under any other host, and initViews dereferences it, so this
        // fragment needs a ShopMain activity.
        if (activity instanceof ShopMain) {
            mainShop = (ShopMain) activity;
        }

        initViews();

        return view;
    }

    private void initViews() {
        cartContainer.setOnRefreshListener(this);
        cartList = new ArrayList<>();
        mainShop.setToolbarTitle("Shopping Cart");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerCartList.setLayoutManager(linearLayoutManager);
        preferenceManager = new PreferenceManager(getContext());
        checkoutId = preferenceManager.getCheckoutId();
        lineItemList = new ArrayList<>();
        checkedIdList = new ArrayList<>();
        variantIdList = new ArrayList<>();
        totalList = new ArrayList<>();
        setHasOptionsMenu(true);
        // Labels start at zero until a fetch or a selection changes them.
        purchaseItems.setText("Buy Now (0)");
        totalAmount.setText("$ 0.0");
        // Only the Visitor role fetches a cart; every other role sees the empty state.
        if (preferenceManager.getUser().getRoleName().equals("Visitor")) {
            // A blank stored checkout ID means no checkout exists yet, so there is nothing to
            // fetch.
            if (!checkoutId.trim().equals("")) {
                //populate cart items
                getCartDetails(true);
            } else {
                //empty cart
                checkBoxLayout.setVisibility(View.GONE);
                errorMessage.setVisibility(View.VISIBLE);
                noResultsImage.setVisibility(View.VISIBLE);
            }
        } else {
            //Invalid User
            checkBoxLayout.setVisibility(View.GONE);
            errorMessage.setVisibility(View.VISIBLE);
            noResultsImage.setVisibility(View.VISIBLE);
        }
        mainShop.backButtonStatus("disable");
    }

    /**
     * With isRefreshCart true, appends the fetched lines to cartList and rebuilds the adapter.
     * With false, it only updates cartTotal and the total label, which is how the price follows a
     * quantity change.
     */
    private void getCartDetails(boolean isRefreshCart) {

        mainShop.showProgress();
        errorMessage.setVisibility(View.GONE);
        noResultsImage.setVisibility(View.GONE);
        // Views are touched in these callbacks only through runOnUiThread or onResponseCart.
        GraphClientProvider.getGraphClient(getContext()).queryGraph(new Checkout().getCart(checkoutId))
                .enqueue(new GraphCall.Callback<Storefront.QueryRoot>() {
                    @Override
                    public void onResponse(@NonNull GraphResponse<Storefront.QueryRoot> response) {

                        if (!response.hasErrors()) {
                            Storefront.QueryRoot data = response.data();
                            if (data != null) {
                                // The query looks the checkout up as a node by its ID, so the node
                                // is cast to Checkout; a null node shows the empty state.
                                Storefront.Checkout shoppingCart = (Storefront.Checkout) data.getNode();
                                if (shoppingCart != null) {
                                    // cartTotal is the server's checkout total; checkTotal shows the
                                    // sum of the checked rows instead.
                                    cartTotal = shoppingCart.getTotalPrice().toString();
                                    if (isRefreshCart) {
                                        // Items are appended to cartList without clearing it, so
                                        // callers must reset the adapter first, as onRefresh does,
                                        // or rows would duplicate. The adapter reads cartList, so
                                        // it is filled on the UI thread.
                                        mainShop.runOnUiThread(() -> {
                                            for (int i = 0; i < shoppingCart.getLineItems().getEdges().size(); i++) {
                                                cartList.add(shoppingCart.getLineItems().getEdges().get(i).getNode());
                                            }
                                            onResponseCart(cartList, null, true);
                                        });
                                    }else{
                                        onResponseCart(null,null,false);
                                    }
                                } else {
                                    mainShop.runOnUiThread(() -> {
                                        errorMessage.setVisibility(View.VISIBLE);
                                        noResultsImage.setVisibility(View.VISIBLE);
                                        checkBoxLayout.setVisibility(View.GONE);
                                    });
                                    onResponseCart(null,null,false);
                                }
                            }
                        } else {
                            // GraphQL errors and transport failures both reach onResponseCart as a
                            // message, which it shows in a snackbar.
                            onResponseCart(null, response.formatErrorMessage(), true);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull GraphError error) {
                        onResponseCart(null, error.getMessage(), true);
                    }
                });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.cart_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The done action removes the selected lines; with nothing selected, a snackbar asks for a
        // selection instead.
        if (item.getItemId() == R.id.action_done) {
            if (isItemChecked()) {
                removeCartItems();
            } else {
                mainShop.showSnackBar("Please Select Product", R.color.red_cinnabar);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean isItemChecked() {
        // A selection exists when at least one line ID is held; the other selection lists are kept
        // in step with this one.
        return (lineItemList.size()>0);
    }

    /**
     * Sends currentQuantity as the new quantity of one line, so callers set currentQuantity and
     * selectedCartPosition first.
     */
    private void updateShoppingCart(String lineItemId) {

        GraphClientProvider.getGraphClient(getContext()).mutateGraph(
                new Checkout().updateCart(checkoutId, lineItemId, currentQuantity))
                .enqueue(new GraphCall.Callback<Storefront.Mutation>() {
                    @Override
                    public void onResponse(@NonNull GraphResponse<Storefront.Mutation> response) {
                        Storefront.Mutation data = response.data();
                        if (data != null) {
                            if (!data.getCheckoutLineItemsUpdate().getUserErrors().isEmpty()) {
                                // Each user error goes to onResponseCart on its own; on success no
                                // list and no error are passed, which onResponseCart reads as a
                                // finished quantity change.
                                for (Storefront.UserError userErrors : data.getCheckoutLineItemsUpdate().getUserErrors())
                                    onResponseCart(null, userErrors.getMessage(), true);
                            } else {
                                //updated successfully
                                onResponseCart(null, null, true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull GraphError error) {
                        onResponseCart(null, error.getMessage(), true);
                    }
                });
    }

    /**
     * Removes every line in lineItemList in one mutation. On success the text "removed" is passed
     * in the error slot, and onResponseCart takes it as the signal to delete local products.
     */
    private void removeCartItems() {

        mainShop.showProgress();
        GraphClientProvider.getGraphClient(getContext())
                .mutateGraph(new Checkout().removeCartItem(checkoutId, lineItemList))
                .enqueue(new GraphCall.Callback<Storefront.Mutation>() {
                    @Override
                    public void onResponse(@NonNull GraphResponse<Storefront.Mutation> response) {
                        Storefront.Mutation data = response.data();
                        if (data != null) {
                            if (!data.getCheckoutLineItemsRemove().getUserErrors().isEmpty()) {
                                for (Storefront.UserError userErrors : data.getCheckoutLineItemsRemove().getUserErrors()) {
                                    onResponseCart(null, userErrors.getMessage(), true);
                                }
                            } else {
                                //removed successfully
                                onResponseCart(null, "removed", true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull GraphError error) {
                        onResponseCart(null, error.getMessage(), true);
                    }
                });
    }

    /**
     * Checking the box rebuilds all four selection lists from cartList and shows the server total
     * instead of a sum; for example, lines of 2 at 5.0 and 1 at 3.0 put 10.0 and 3.0 in totalList.
     * Unchecking clears the selection unless selectAll is 2, which means checkBoxOnClick unchecked
     * the box itself to drop one line and the other lines must stay selected.
     */
    @OnCheckedChanged(R.id.select_all_check)
    void selectAllOnCheckedChanged(boolean isChecked) {
        if (isChecked) {
            totalAmount.setText("$ " + cartTotal);
            selectAll = 0;
            if (cartList.size() > 0) {
                clearCartLists();
                for (int i = 0; i < cartList.size(); i++) {
                    lineItemList.add(cartList.get(i).getId());
                    checkedIdList.add(String.valueOf(i));
                    variantIdList.add(cartList.get(i).getVariant().getId().toString());
                    totalList.add(Double.parseDouble(cartList.get(i).getVariant().getPrice().toString()) * Double.parseDouble(cartList.get(i).getQuantity().toString()));
                }
                cartAdapter.selectAll(true);
                purchaseItems.setText("Buy Now (" + cartList.size() + ")");
            }
        } else {
            if (selectAll != 2) {
                selectAll = 0;
                clearCartLists();
                // No adapter exists before the first line has loaded.
                if (cartAdapter != null) cartAdapter.selectAll(false);
            }
        }
    }

    /**
     * With isUpdateCart false, only the total, the swipe spinner and the progress are refreshed.
     * With true, a list builds the adapter or shows the empty state; the error text "removed"
     * deletes local products; any other error shows a snackbar; no list and no error applies the
     * quantity to the row and refetches the total with getCartDetails(false).
     */
    private void onResponseCart(List<Storefront.CheckoutLineItem> cartList, String error, boolean isUpdateCart) {
        mainShop.runOnUiThread(
                () -> {
                    if (isUpdateCart) {
                        if (cartList != null) {
                            if (cartList.size() == 0) {
                                errorMessage.setVisibility(View.VISIBLE);
                                noResultsImage.setVisibility(View.VISIBLE);
                            } else {
                                cartAdapter = new CartAdapter(cartList, this);
                                recyclerCartList.setAdapter(cartAdapter);
                            }
                        } else {

                            if (error != null) {
                                if (error.equals("removed")) {
                                    //remove the deleted items from the local DB as well
                                    deleteAllProducts();
                                } else {
                                    mainShop.showSnackBar(error, R.color.red_cinnabar);
                                }
                            } else {
                                //cart item successfully updated
                                cartAdapter.changeQuantity(selectedCartPosition, currentQuantity);
                                getCartDetails(false);
                            }
                        }
                    }
                    // Runs for every outcome so the spinner and progress always stop; after a
                    // quantity change this first shows the previous total, and the refetch it
                    // started sets the new one.
                    totalAmount.setText("$ " + cartTotal);
                    cartContainer.setRefreshing(false);
                    mainShop.hideProgress();
                }
        );

    }

    private void deleteAllProducts() {

        mainShop.persistenceSingle(new CartDA().deleteSelectedProducts(variantIdList)).subscribe(
                value -> {
                    // Computed before onRefresh resets lineItemList; for example, 5 lines with 2
                    // removed store a cart count of 3.
                    int count = cartList.size()-lineItemList.size();
                    preferenceManager.putCartCount(count);
                    this.onRefresh(); // refresh recycler view
                },
                error -> {
                    mainShop.hideProgress();
                    mainShop.showSnackBar(error.getMessage(), R.color.red_cinnabar);
                }
        );
    }
    /**
     * The order matters: the lists are cleared and select-all is unchecked before the adapter is
     * cleared and refetched. There is no adapter yet when no line has loaded.
     */
    @Override
    public void onRefresh() {
        clearCartLists();
        selectAllCheck.setChecked(false);
        totalList = new ArrayList<>();
        if (cartAdapter != null) cartAdapter.clear();
        // The refetch appends into cartList and builds a new adapter from it.
        getCartDetails(true);
    }

    /**
     * Replaces the three ID lists with new ones but empties totalList in place. The Buy Now count
     * goes back to zero, while the total label and the adapter's checkboxes stay as they are.
     */
    private void clearCartLists() {

        lineItemList = new ArrayList<>();
        checkedIdList = new ArrayList<>();
        variantIdList = new ArrayList<>();
        totalList.clear();
        purchaseItems.setText("Buy Now (0)");
    }

    /**
     * Clears the selection, then targets one more or one fewer than the line's quantity; for
     * example, 3 becomes 4 on plus or 2 on minus. A minus that would reach 0 sends no mutation and
     * only hides the progress, so this path never sets a quantity below 1.
     */
    @Override
    public void quantityOnClick(boolean isPlus, int pos, Storefront.CheckoutLineItem lineItem) {
        clearCartLists();
        mainShop.showProgress();
        selectedCartPosition = pos;
        currentQuantity = lineItem.getQuantity();
        if (isPlus) {
            currentQuantity++;
            updateShoppingCart(lineItem.getId().toString());
        } else {
            currentQuantity--;
            if (currentQuantity == 0) {
                mainShop.hideProgress();
            } else {
                updateShoppingCart(lineItem.getId().toString());
            }
        }
    }

    /**
     * Three cases. With select-all off and a box unchecked, a line is dropped only after an
     * item-by-item selection. With select-all on and a box unchecked, selectAll becomes 2 before
     * select-all is unchecked, then this line is dropped. With select-all off and a box checked,
     * the line is added unless it is already held. The contains checks keep a line from being
     * added or removed twice.
     */
    @Override
    public void checkBoxOnClick(boolean isChecked, int pos, Storefront.CheckoutLineItem lineItem) {

        // selectAll == 2 marks a selection changed item by item
        if ((!selectAllCheck.isChecked()) && (!isChecked)) {
            if (selectAll == 2 && lineItemList.contains(lineItem.getId())) {
                createCartList(false, pos, lineItem.getId(), lineItem.getVariant().getId().toString());
            }
        } else if ((selectAllCheck.isChecked()) && (!isChecked)) {
            //an item was unchecked while all items were selected
            selectAll = 2;
            // setChecked calls selectAllOnCheckedChanged at once; that handler sees selectAll at 2
            // and leaves the lists alone.
            selectAllCheck.setChecked(false);
            if (lineItemList.size() > 0) {
                if (lineItemList.contains(lineItem.getId())) {
                    createCartList(false, pos, lineItem.getId(), lineItem.getVariant().getId().toString());
                }
            }
        } else if (!selectAllCheck.isChecked()) {
            selectAll = 2;
            if (isChecked && !lineItemList.contains(lineItem.getId())) {
                //item selected individually
                createCartList(true, pos, lineItem.getId(), lineItem.getVariant().getId().toString());
            } else if (!isChecked && lineItemList.contains(lineItem.getId())) {
                if (lineItemList.size() > 0) {
                    createCartList(false, pos, lineItem.getId(), lineItem.getVariant().getId().toString());
                }
            }
        }
    }

    /**
     * Adds or removes this line's price times quantity. Removal goes by value, dropping the first
     * equal Double; for example, 2 × 5.0 removes one 10.0 entry. While select-all is on, the label
     * keeps the server total.
     */
    private void checkTotal(boolean isChecked, String quantity, String price) {

        Double total = Double.parseDouble(price) * Double.parseDouble(quantity);
        if (isChecked) {
            totalList.add(total);
        } else {
            if (totalList.size() > 0) {
                totalList.remove(total);
            }
        }
        if (!selectAllCheck.isChecked()) {
            if (totalList.size() > 0) {
                totalAmount.setText("$ " + sum(totalList));
            } else {
                totalAmount.setText("$ " + "0.0");
            }
        }
    }

    /**
     * An empty list gives 0.0.
     */
    private static Double sum(List<Double> list) {
        Double sum = 0.0;
        for (Double i : list) {
            sum = sum + i;
        }
        return sum;
    }

    /**
     * Positions are stored as strings so that remove matches by value and not by index.
     */
    private void createCartList(boolean isChecked, int position, ID lineId, String variantId) {
        String currentPosition = String.valueOf(position);
        if (isChecked) {
            checkedIdList.add(currentPosition);
            lineItemList.add(lineId);
            variantIdList.add(variantId);
        } else {
            checkedIdList.remove(currentPosition);
            lineItemList.remove(lineId);
            variantIdList.remove(variantId);
        }
        // position indexes cartList, so it must match the adapter's row order.
        checkTotal(isChecked, cartList.get(position).getQuantity().toString(), cartList.get(position).getVariant().getPrice().toString());

        purchaseItems.setText("Buy Now (" + lineItemList.size() + ")");
    }

    @OnClick(R.id.button_purchase)
    void purchaseOnClick() {
        if (isItemChecked()) {
            // The selection is saved before ConfirmOrder opens.
            saveCurrentDetails();
            mainShop.goToForwardActivity(ConfirmOrder.class);
        } else {
            mainShop.showSnackBar("Please Select Product", R.color.red_cinnabar);
        }

    }

    private void saveCurrentDetails() {

        // Only the selected row positions are stored, not the line or variant IDs.
        CurrentOrder currentOrder = new CurrentOrder(checkedIdList);
        new PreferenceManager(getContext()).putOrder(currentOrder);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart count is hidden on every resume while this screen shows.
        mainShop.hideCartCount();
    }
}
