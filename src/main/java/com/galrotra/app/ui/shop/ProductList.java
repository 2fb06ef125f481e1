/*
 * Shows the products of one collection, passed by id and name in the launching intent, in a
 * two-column grid with pull-to-refresh. For a user whose role name is "Visitor", the favourite
 * variant ids are fetched from the REST service first, and that step then starts the product load.
 * Products come from the Storefront GraphQL API one page at a time, each page's last cursor
 * feeding the next query until no next page remains, and only then does the whole list go to a new
 * adapter along with the favourite ids. Like clicks from the adapter post or delete a favourite
 * for Visitors and otherwise offer to end the session. The product list, cursor and favourite list
 * are shared state that onRefresh resets together.
 */
package com.galrotra.app.ui.shop;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrotra.app.R;
import com.galrotra.app.api.GraphClientProvider;
import com.galrotra.app.api.NoNetworkException;
import com.galrotra.app.api.RetrofitProvider;
import com.galrotra.app.api.ShopifyService;
import com.galrotra.app.graphql.StoreFront;
import com.galrotra.app.helpers.ConfirmDialog;
import com.galrotra.app.helpers.PreferenceManager;
import com.galrotra.app.model.ApiError;
import com.galrotra.app.model.FavoriteDetail;
import com.galrotra.app.model.User;
import com.galrotra.app.ui.BaseActivity;
import com.shopify.buy3.GraphCall;
import com.shopify.buy3.GraphError;
import com.shopify.buy3.GraphResponse;
import com.shopify.buy3.Storefront;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the SwipeRefreshLayout's refresh listener and as the adapter's like and detail callback,
 * which is why onResponseProducts passes this activity into each new adapter.
 */
public class ProductList extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ProductListAdapter.LikeOnClickListener {

    @BindView(R.id.mainLayout)
    RelativeLayout parentLayout;
    @BindView(R.id.error_message_view)
    TextView emptyMsg;
    @BindView(R.id.no_results_image)
    ImageView noResultsImage;
    @BindView(R.id.product_container)
    SwipeRefreshLayout productContainer;
    @BindView(R.id.product_toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.product_recycler_view)
    RecyclerView recyclerProductList;

    /**
     * Null until the first non-empty load completes, and replaced by a new adapter on each later
     * one, so onRefresh checks for null before clearing it.
     */
    private ProductListAdapter listAdapter;
    /**
     * Read from the collection_id and collection_name extras, and forwarded unchanged to
     * ProductDetail.
     */
    private String collectionId, collectionName;
    /**
     * Accumulates products across every GraphQL page of one load; it is only emptied in onRefresh,
     * so a load started without that reset appends to what is already there.
     */
    private List<Storefront.Product> products;
    private ShopifyService favouriteService;
    private User currentUser;
    /**
     * Variant ids of the user's favourites, filled before the products load so the adapter
     * receives both at once.
     */
    private List<String> favoriteList;
    private final CompositeDisposable favouritesSubscription = new CompositeDisposable();
    /**
     * Cursor of the last product edge received; null asks for the first page.
     */
    private String productPageCursor = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        // The service and currentUser are set before initViews runs, because initViews may start a
        // request straight away.
        favouriteService = RetrofitProvider.createRetrofit(this).create(ShopifyService.class);
        currentUser = new PreferenceManager(this).getUser();
        // Binding has to come before initViews, which uses the bound toolbar, title, container and
        // recycler view.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        /**set toolbar*/
        setSupportActionBar(toolbar);
        // The action bar's own title is turned off because the collection name is shown in
        // toolbarTitle instead.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        /** get data from intent*/
        collectionId = getIntent().getStringExtra("collection_id");
        collectionName = getIntent().getStringExtra("collection_name");
        toolbarTitle.setText(collectionName);

        productContainer.setOnRefreshListener(this);

        /** set recycler view*/

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerProductList.setLayoutManager(mLayoutManager);
        recyclerProductList.addItemDecoration(new GridSpacingItemDecoration(dpToPx()));
        recyclerProductList.setItemAnimator(new DefaultItemAnimator());
        products = new ArrayList<>();
        favoriteList = new ArrayList<>();
        // Only the Visitor role loads favourites first; getAllFavourites then calls getAllProducts
        // itself on success or when the server reports RECORD_NOT_EXISTS.
        if (currentUser.getRoleName().equals("Visitor")) {
            getAllFavourites();
        } else
            getAllProducts();
    }

    /**
     * called Product Favourite API  to get favourite products
     */
    final void getAllFavourites() {
        // Progress stays shown on success, since the chained product load ends it; each error
        // branch that does not go on to load products hides it.
        showProgress();
        // The disposable is kept so that onDestroy can dispose every request still running.
        // Integer.parseInt throws NumberFormatException if the stored user id is not numeric.
        favouritesSubscription.add(makeUIObservable(favouriteService
                .getAllFavourites(Integer.parseInt(currentUser.getId())))
                .subscribe(success -> {
                            // Ids are appended, so a repeat call needs favoriteList cleared first,
                            // as onRefresh does.
                            favoriteList.addAll(success.getData().getVariants());
                            getAllProducts();
                        },
                        error -> {
                            // The pull-to-refresh spinner stops on every error, including the
                            // branches that retry or continue to the product load.
                            productContainer.setRefreshing(false);
                            if (error instanceof NoNetworkException) {
                                // Retry re-runs the whole favourites step, which on success goes
                                // on to load products.
                                noNetworkSnackBar(parentLayout, this::getAllFavourites);
                            } else if (error instanceof ApiError) {
                                ApiError apiError = (ApiError) error;
                                switch (apiError.getErrorCode()) {
                                    case "AUTH_FAILED":
                                        hideProgress();
                                        logoutSnackBar(parentLayout);
                                        break;
                                    // A user without a favourites record still gets the product
                                    // list, with favoriteList left empty.
                                    case "RECORD_NOT_EXISTS":
                                        getAllProducts();
                                        break;
                                    case "BAD_REQUEST":
                                        hideProgress();
                                        showSnackBar(parentLayout, getString(R.string.error_request), R.color.red_cinnabar);
                                        break;
                                    case "FAILED":
                                        hideProgress();
                                        showSnackBar(parentLayout, getString(R.string.error_request), R.color.red_cinnabar);
                                        break;
                                    // Codes not listed only hide progress and show no message.
                                    default:
                                        hideProgress();
                                }
                            } else {
                                hideProgress();
                                showSnackBar(parentLayout, error.getMessage(), R.color.red_cinnabar);
                            }
                        }
                ));
    }

    /**
     * Each call fetches one page and calls itself again while the page reports a next page; if
     * pages held 20 products, a 45-product collection would take three calls, the cursor moving to
     * the 20th and then the 40th edge. Every view update from the callback goes through
     * runOnUiThread.
     */
    private void getAllProducts() {
        showProgress();
        // The empty-state views are hidden before every page request and shown again only if the
        // final list turns out empty.
        emptyMsg.setVisibility(View.GONE);
        noResultsImage.setVisibility(View.GONE);
        GraphClientProvider.getGraphClient(this)
                .queryGraph(new StoreFront().getAllProducts(collectionId, productPageCursor))
                .enqueue(new GraphCall.Callback<Storefront.QueryRoot>() {
                    @Override
                    public void onResponse(@NonNull GraphResponse<Storefront.QueryRoot> response) {
                        if (!response.hasErrors()) {
                            Storefront.QueryRoot data = response.data();
                            if (data != null) {
                                // The query looks up the collection by id as a node, so the result
                                // is cast to Collection. An id that finds none ends the list.
                                Storefront.Collection collection = (Storefront.Collection) data.getNode();
                                if (collection == null) {
                                    onResponseProducts(products, null);
                                    return;
                                }
                                // Read before the loop; each edge's node is appended to the shared
                                // list and the cursor is overwritten per edge, so afterwards it
                                // holds the cursor of the page's last edge.
                                boolean hasNextPage = collection.getProducts().getPageInfo().getHasNextPage();
                                for (Storefront.ProductEdge productEdge : collection.getProducts().getEdges()) {
                                    products.add(productEdge.getNode());
                                    productPageCursor = productEdge.getCursor();
                                }
                                // The next page is requested through runOnUiThread with the cursor
                                // just stored; onResponseProducts, and with it hideProgress, is
                                // reached only after the last page.
                                if (hasNextPage)
                                    runOnUiThread(() -> getAllProducts());
                                else
                                    onResponseProducts(products, null);
                            }
                        } else {
                            // On GraphQL errors, products collected from earlier pages are not
                            // shown: passing null products makes onResponseProducts show only the
                            // message.
                            onResponseProducts(null, response.formatErrorMessage());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull GraphError error) {
                        // Transport failures are reported the same way as GraphQL errors, with
                        // only the message.
                        onResponseProducts(null, error.getMessage());
                    }
                });
    }


    /**
     * this is callback for products API call
     */
    private void onResponseProducts(List<Storefront.Product> products, String error) {
        // Non-null products take priority over error: an empty list shows the no-results views and
        // a non-empty one gets a fresh adapter. With null products, a non-null error shows a
        // snackbar, and both null only stops the spinners. Refreshing and progress end in every
        // case.
        runOnUiThread(() -> {
            if (products != null) {
                if (products.size() == 0) {
                    emptyMsg.setVisibility(View.VISIBLE);
                    noResultsImage.setVisibility(View.VISIBLE);
                } else {
                    listAdapter = new ProductListAdapter(products, favoriteList, this);
                    recyclerProductList.setAdapter(listAdapter);
                }
            } else if (error != null) {
                showSnackBar(parentLayout, error, R.color.red_cinnabar);
            }

            productContainer.setRefreshing(false);
            hideProgress();
        });
    }

    @Override
    public void onRefresh() {
        // Resets all load state: adapter and products are emptied, the cursor goes back to null so
        // the first page is fetched again, and favourites are cleared so getAllFavourites does not
        // append duplicates. The load then follows the same role-based path as initViews.
        if (listAdapter != null) {
            listAdapter.clear();
        }
        products.clear();
        productPageCursor = null;
        favoriteList.clear();
        if (currentUser.getRoleName().equals("Visitor")) {
            getAllFavourites();
        } else
            getAllProducts();
    }

    /**
     * Only Visitors may change favourites; any other role gets the login prompt instead. isLiked
     * true posts the product, false deletes it by its first variant's id, the same id
     * postFavourite stores, so a product without variants throws at get(0).
     */
    @Override
    public void likeOnClick(boolean isLiked, Storefront.Product product) {
        if (currentUser.getRoleName().equals("Visitor")) {
            if (isLiked) {
                postFavourite(product);
            } else {
                String variantId = product.getVariants().getEdges().get(0).getNode().getId().toString();
                deleteFavourite(variantId);
            }
        } else {
            showGuestAlert();
        }
    }

    /**
     * show guest alert dialog
     */
    private void showGuestAlert() {
        // Confirming ends the current session through finishCurrentSession; cancelling only
        // dismisses the dialog.
        showConfirmationDialog(getString(R.string.app_name), getString(R.string.text_guest_message), getString(R.string.text_login),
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

    /** goto  ProductDetail Activity*/
    @Override
    public void goToDetail(String productId, Boolean isLiked) {
        // The collection id and name travel with the product so ProductDetail has the same values
        // this screen was started with.
        Intent productDetail = new Intent(this, ProductDetail.class);
        productDetail.putExtra("product_id", productId);
        productDetail.putExtra("collection_id", collectionId);
        productDetail.putExtra("collection_name", collectionName);
        productDetail.putExtra("isLiked", isLiked);
        startActivity(productDetail);
        overridePendingTransition(R.anim.animation, R.anim.animation2);
        // This activity finishes right after starting the detail screen, so it is not left on the
        // back stack.
        finish();
    }

    /**
     * add product to Favourite list
     */
    private void postFavourite(Storefront.Product product) {
        showProgress();
        // Stores the first variant's id and price, the first image's src or null when the product
        // has no images, and the product id; a product with no variants throws at get(0).
        FavoriteDetail currentFav = new FavoriteDetail(Integer.parseInt(currentUser.getId()), currentUser.getEmail(),
                product.getVariants().getEdges().get(0).getNode().getId().toString(),
                product.getTitle(), product.getDescription(),
                product.getImages().getEdges().isEmpty() ? null : product.getImages().getEdges().get(0).getNode().getSrc(),
                product.getVariants().getEdges().get(0).getNode().getPrice().toString(),
                product.getId().toString());
        favouritesSubscription.add(makeUIObservable(favouriteService
                .postFavourite(currentFav))
                .subscribe(
                        success -> {
                            hideProgress();
                            showSnackBar(parentLayout, "Added to Favourite", R.color.green_sushi);
                        },
                        error -> {
                            hideProgress();
                            if (error instanceof NoNetworkException) {
                                // Retry posts the same product again, rebuilding its
                                // FavoriteDetail.
                                noNetworkSnackBar(parentLayout, () -> postFavourite(product));
                            } else if (error instanceof ApiError) {
                                ApiError apiError = (ApiError) error;
                                // Codes other than the four listed show nothing further, progress
                                // having already been hidden.
                                switch (apiError.getErrorCode()) {
                                    case "AUTH_FAILED":
                                        logoutSnackBar(parentLayout);
                                        break;
                                    case "RECORD_NOT_EXISTS":
                                        showSnackBar(parentLayout, getString(R.string.error_record_not_exists), R.color.red_cinnabar);
                                        break;
                                    case "BAD_REQUEST":
                                        showSnackBar(parentLayout, getString(R.string.error_request), R.color.red_cinnabar);
                                        break;
                                    case "FAILED":
                                        showSnackBar(parentLayout, getString(R.string.error_request), R.color.red_cinnabar);
                                        break;
                                }
                            } else {
                                showSnackBar(parentLayout, error.getMessage(), R.color.red_cinnabar);
                            }
                        }
                ));
    }


    /**
     * Delete  product from Favourite list
     */
    private void deleteFavourite(String variantId) {
        showProgress();
        // Deletes by variant id and numeric user id, with the same error mapping as postFavourite;
        // a network failure retries with the same variantId.
        favouritesSubscription.add(makeUIObservable(favouriteService
                .deleteFavourite(variantId, Integer.parseInt(currentUser.getId())))
                .subscribe(
                        success -> {
                            hideProgress();
                            showSnackBar(parentLayout, "Removed From Favourite", R.color.green_sushi);
                        },
                        error -> {
                            hideProgress();
                            if (error instanceof NoNetworkException) {
                                noNetworkSnackBar(parentLayout, () -> deleteFavourite(variantId));
                            } else if (error instanceof ApiError) {
                                ApiError apiError = (ApiError) error;
                                switch (apiError.getErrorCode()) {
                                    case "AUTH_FAILED":
                                        logoutSnackBar(parentLayout);
                                        break;
                                    case "RECORD_NOT_EXISTS":
                                        showSnackBar(parentLayout, getString(R.string.error_record_not_exists), R.color.red_cinnabar);
                                        break;
                                    case "BAD_REQUEST":
                                        showSnackBar(parentLayout, getString(R.string.error_request), R.color.red_cinnabar);
                                        break;
                                    case "FAILED":
                                        showSnackBar(parentLayout, getString(R.string.error_request), R.color.red_cinnabar);
                                        break;
                                }
                            } else {
                                showSnackBar(parentLayout, error.getMessage(), R.color.red_cinnabar);
                            }
                        }
                ));
    }
    /**
     * Converts a fixed 10dp to pixels using the screen density and rounds: density 2.0 gives 20,
     * density 1.5 gives 15.
     */
    private int dpToPx() {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics()));
    }

    /**
     * set grid layout spacing
     */
    private class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Fixed at 2 to match the GridLayoutManager set up in initViews.
         */
        private final int spanCount = 2;
        private final int spacing;
        private final boolean includeEdge;

        GridSpacingItemDecoration(int spacing) {
            this.spacing = spacing;
            // Always true from this constructor, so getItemOffsets here always takes its
            // includeEdge branch.
            this.includeEdge = true;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // With spacing 20, column 0 gets left 20 and right 10, column 1 gets left 10 and right
            // 20, so both outer edges get the full spacing and the inner gap is also 20. Integer
            // division keeps this for odd values: spacing 15 gives 15/7 and 8/15, an inner gap of
            // 15.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row, positions 0 and 1, gets top spacing; every row gets bottom
                // spacing, so gaps between rows equal spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, spacing is split only between columns: with spacing 20, column 0
                // gets left 0 and right 10, column 1 left 10 and right 0, and rows after the first
                // get top spacing.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Three ids lead to onBackPressed; android.R.id.home is the one the action bar's up button
        // delivers.
        int id = item.getItemId();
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
        // Finishes directly instead of running the default back handling.
        finish();
    }

    @Override
    public void onDestroy() {
        // Every favourites request still running is disposed here.
        if (favouritesSubscription != null)
            favouritesSubscription.dispose();
        super.onDestroy();
    }

}
