/*
 * Fragment that lists a shop's collections in one column and, once a query of at least three
 * characters is submitted, shows matching products in a two-column grid, with favourite toggling
 * for users whose role is "Visitor". Both lists load page by page through the Storefront GraphQL
 * client. Each response appends its edges to the collections or products field and keeps the last
 * edge's cursor, then re-issues the same query on the UI thread until no next page remains, and
 * only then builds the adapter. The isFirstTimes flag records whether a search has been submitted,
 * and so decides whether refresh and resume reload collections or re-run the search. Favourite
 * calls go through a Retrofit service as RxJava subscriptions held in one CompositeDisposable that
 * onDestroy disposes; the host activity must be ShopMain, which supplies progress, snackbars,
 * dialogs and UI-thread posting.
 */
package com.galrotra.app.ui.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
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
import com.galrotra.app.model.ResponseModel;
import com.galrotra.app.model.User;
import com.shopify.buy3.GraphCall;
import com.shopify.buy3.GraphError;
import com.shopify.buy3.GraphResponse;
import com.shopify.buy3.Storefront;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own pull-to-refresh listener and as the product adapter's callback, so taps on a
 * product card arrive in likeOnClick and goToDetail.
 */
public class ShopSearch extends Fragment implements SwipeRefreshLayout.OnRefreshListener, SearchProductListAdapter.LikeOnClickListener {
    @BindView(R.id.shopping_container)
    SwipeRefreshLayout shoppingContainer;
    @BindView(R.id.shopping_recycler_view)
    RecyclerView recyclerShoppingList;
    @BindView(R.id.error_message_view)
    TextView errorMessage;
    @BindView(R.id.no_results_image)
    ImageView noResultsImage;
    /**
     * Set only when the host is a ShopMain, yet initViews and every request path dereference it,
     * so the fragment cannot run under any other activity.
     */
    private ShopMain mainShop;
    /**
     * Variant ids the user has favourited, passed to each new SearchProductListAdapter; each
     * successful getAllFavourites replaces it with a new list.
     */
    private List<String> favoriteList;
    private ShopifyService favouriteService;
    /**
     * True until the first accepted search submit, and set back to true only in initViews; while
     * true, refresh reloads collections and resume does nothing, and after that both re-run the
     * current search.
     */
    private boolean isFirstTimes;
    /**
     * Cursor of the last collection edge received; null asks for the first page, so it must be
     * reset together with the collections list before any fresh load.
     */
    private String lastCollectionPageCursor = null;
    /**
     * Same role as the collection cursor, for product search pages; reset with the products list
     * on every new submit, refresh or resume.
     */
    private String lastProductPageCursor = null;
    /**
     * Collections gathered across all pages of one load; it is replaced with a new list before
     * each fresh load so pages do not pile onto an earlier result.
     */
    private List<Storefront.Collection> collections;
    private List<Storefront.Product> products;
    private SearchCollectionListAdapter listAdapter;
    private SearchProductListAdapter productListAdapter;
    /**
     * Holds every favourite request's subscription so onDestroy can dispose all of them at once.
     */
    private final CompositeDisposable favouritesSubscription = new CompositeDisposable();
    /**
     * Untrimmed query from the last accepted submit, reused for every product page request and by
     * refresh and resume.
     */
    private String searchedName;
    private User currentUser;

    public ShopSearch() {
        //Required empty constructor
    }

    /**
     * Returns a new fragment with no arguments on every call.
     */
    public static ShopSearch getInstance() {
        return new ShopSearch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_search, container, false);
        // The service and the stored user are created before initViews, which reads the user's
        // role straight away.
        favouriteService = RetrofitProvider.createRetrofit(getContext()).create(ShopifyService.class);
        currentUser = new PreferenceManager(getContext()).getUser();
        // Binding has to come before initViews, which uses the bound views immediately.
        ButterKnife.bind(this, view);
        Activity activity = getActivity();
        if (activity instanceof ShopMain) {
            mainShop = ((ShopMain) activity);
        }
        initViews();
        return view;
    }

    /**
     * Starts with a vertical linear layout, which getCollection or getSearchList then replaces
     * with a one- or two-column grid. setHasOptionsMenu makes the host call onCreateOptionsMenu,
     * where the search view is wired up.
     */
    private void initViews() {
        setHasOptionsMenu(true);
        shoppingContainer.setOnRefreshListener(this);
        collections = new ArrayList<>();
        products = new ArrayList<>();
        mainShop.setToolbarTitle("Search Products");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerShoppingList.setLayoutManager(linearLayoutManager);
        isFirstTimes = true;
        favoriteList = new ArrayList<>();
        mainShop.backButtonStatus("disable");
        //User with role Visitor, check favourite list & call All collection API
        if (currentUser.getRoleName().equals("Visitor")) {
            // For a Visitor, collections load only after favourites resolve: getAllFavourites
            // calls getCollection on success, or on RECORD_NOT_EXISTS, while isFirstTimes is still
            // true.
            getAllFavourites();
        } else {
            getCollection();
        }
    }

    /**
     * Initialize OptionMenu Search View.
     *
     * @param menu GetAll option menu
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.options_menu, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        // The close button and text field are found by the support SearchView's internal ids so
        // the icon, hint and colours can be restyled.
        ImageView searchClose = ButterKnife.findById(searchView, R.id.search_close_btn);
        SearchView.SearchAutoComplete searchTextArea = ButterKnife.findById(searchView, R.id.search_src_text);
        searchClose.setImageResource(R.drawable.ic_nav_close);
        searchClose.setVisibility(View.VISIBLE);
        searchTextArea.setHint("Search products");
        searchTextArea.setHintTextColor(ContextCompat.getColor(getContext(), R.color.gray));
        searchTextArea.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_emperor));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                //If user enters at least 3 characters, will return relative products
                if (query.trim().length() >= 3) {
                    // Both adapters are cleared because the shared recycler may be showing either
                    // list at this moment.
                    if (listAdapter != null)
                        listAdapter.clear();
                    if (productListAdapter != null)
                        productListAdapter.clear();
                    // The cursor and the products list are both reset, so results from an earlier
                    // search are not shown along with the new ones.
                    searchedName = query;
                    lastProductPageCursor = null;
                    products = new ArrayList<>();
                    getSearchList();
                    hideSoftKeyboard();
                    // From here on, refresh and resume re-run this search instead of reloading
                    // collections.
                    isFirstTimes = false;
                }
                // A query that trims to fewer than three characters, such as "  ab ", is ignored,
                // yet true is still returned, so the submit counts as handled.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                //If search string is empty,get all data (not when the menu is cleared after the tab was left)
                if (newText.trim().length() == 0 && !isFirstTimes && isAdded()) {
                    if (productListAdapter != null)
                        productListAdapter.clear();
                    if (listAdapter != null)
                        listAdapter.clear();
                    // The collections list is reset here, so the reload does not append to the
                    // collections already held.
                    lastCollectionPageCursor = null;
                    collections = new ArrayList<>();
                    // Clearing the text does not set isFirstTimes back to true, so a later refresh
                    // or resume re-runs the previous search.
                    getCollection();
                }
                // Returning false leaves the SearchView's default handling of text changes in
                // place.
                return false;
            }
        });
    }

    /**
     * Does nothing when no view in the activity has focus, because the input method needs that
     * view's window token.
     */
    private void hideSoftKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Search products by name.
     *
     */
    private void getSearchList() {
        mainShop.showProgress();
        // Switches the shared recycler to a two-column grid with edge spacing for product cards;
        // this runs again for every page request of the chain.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerShoppingList.setLayoutManager(mLayoutManager);
        recyclerShoppingList.addItemDecoration(new GridSpacingItemDecoration(2, true));
        recyclerShoppingList.setItemAnimator(new DefaultItemAnimator());
        errorMessage.setVisibility(View.GONE);
        noResultsImage.setVisibility(View.GONE);
        // Fetches one page after lastProductPageCursor. If the server splits the results into
        // three pages, three requests run in turn, products ends up holding all of them in order,
        // and onResponseProduct is called once.
        GraphClientProvider.getGraphClient(getContext()).queryGraph(new StoreFront().getProductSearchList(searchedName, lastProductPageCursor)).enqueue(new GraphCall.Callback<Storefront.QueryRoot>() {
            @Override
            public void onResponse(@NonNull GraphResponse<Storefront.QueryRoot> response) {
                if (!response.hasErrors()) {
                    Storefront.QueryRoot data = response.data();
                    if (data != null) {
                        // The loop leaves the cursor on the last edge of this page, which the next
                        // request then starts after.
                        boolean hasNextProductPage = data.getShop().getProducts().getPageInfo().getHasNextPage();
                        for (Storefront.ProductEdge productEdge : data.getShop().getProducts().getEdges()) {
                            lastProductPageCursor = productEdge.getCursor();
                            products.add(productEdge.getNode());
                        }
                        if (hasNextProductPage) {
                            // The next page is requested on the UI thread because getSearchList
                            // touches views; isAdded ends the chain once the fragment has been
                            // detached.
                            mainShop.runOnUiThread(() -> { if (isAdded()) getSearchList(); });
                        } else {
                            onResponseProduct(products, null);
                        }
                    }
                } else {
                    // A query error carries no product list, so onResponseProduct only shows the
                    // formatted message.
                    onResponseProduct(null, response.formatErrorMessage());
                }
            }

            @Override
            public void onFailure(@NonNull GraphError error) {
                onResponseCollection(null, error.getMessage());
            }
        });
    }

    /**
     * GEt all collections.
     *
     */
    private void getCollection() {
        mainShop.showProgress();
        // A one-column grid without edge spacing gives collections full-width rows.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerShoppingList.setLayoutManager(mLayoutManager);
        recyclerShoppingList.addItemDecoration(new GridSpacingItemDecoration(1, false));
        recyclerShoppingList.setItemAnimator(new DefaultItemAnimator());
        errorMessage.setVisibility(View.GONE);
        noResultsImage.setVisibility(View.GONE);
        // Walks every collection page the same way getSearchList walks products: three pages mean
        // three requests and one onResponseCollection call with every collection appended in
        // order.
        GraphClientProvider.getGraphClient(getContext()).queryGraph(new StoreFront().getAllCollection(lastCollectionPageCursor)).enqueue(new GraphCall.Callback<Storefront.QueryRoot>() {
            @Override
            public void onResponse(@NonNull GraphResponse<Storefront.QueryRoot> response) {
                if (!response.hasErrors()) {
                    // When data is null, neither the next-page request nor onResponseCollection
                    // runs.
                    Storefront.QueryRoot data = response.data();
                    if (data != null) {
                        // This reads the collections page info. It decides whether another
                        // collection page is requested.
                        boolean hasNextCollectionPage = data.getShop().getCollections().getPageInfo().getHasNextPage();
                        for (Storefront.CollectionEdge collectionEdge : data.getShop().getCollections().getEdges()) {
                            lastCollectionPageCursor = collectionEdge.getCursor();
                            collections.add(collectionEdge.getNode());
                        }
                        if (hasNextCollectionPage) {
                            // isAdded stops the chain after detach, since getCollection needs the
                            // context and the bound views.
                            mainShop.runOnUiThread(() -> { if (isAdded()) getCollection(); });
                        } else {
                            onResponseCollection(collections, null);
                        }
                    }

                } else {
                    onResponseCollection(null, response.formatErrorMessage());
                }
            }

            @Override
            public void onFailure(@NonNull GraphError error) {
                onResponseCollection(null, error.getMessage());
            }
        });
    }

    /**
     * Setup recycler  with products list.
     *
     */
    private void onResponseProduct(List<Storefront.Product> products, String error) {
        // All view work is posted through the host's runOnUiThread, so callers need not be on the
        // main thread. A non-null empty list shows the no-results text and image, a non-empty list
        // gets a new adapter sharing favoriteList, and with a null list only a non-null error is
        // shown; the refresh and progress indicators stop in every case.
        mainShop.runOnUiThread(() -> {
            if (products != null) {
                if (products.size() == 0) {
                    errorMessage.setVisibility(View.VISIBLE);
                    noResultsImage.setVisibility(View.VISIBLE);
                } else {
                    productListAdapter = new SearchProductListAdapter(products, this, favoriteList);
                    recyclerShoppingList.setAdapter(productListAdapter);
                }
            } else if (error != null) {
                mainShop.showSnackBar(error, R.color.red_cinnabar);
            }
            shoppingContainer.setRefreshing(false);
            mainShop.hideProgress();
        });
    }

    /**
     * Setup recycler  with collection list.
     *
     */
    private void onResponseCollection(List<Storefront.Collection> collections, String error) {
        // Mirrors onResponseProduct for collections; the parameter shadows the field and, from
        // getCollection, is the list of all pages gathered.
        mainShop.runOnUiThread(() -> {
            if (collections != null) {
                if (collections.size() == 0) {
                    errorMessage.setVisibility(View.VISIBLE);
                    noResultsImage.setVisibility(View.VISIBLE);
                } else {
                    listAdapter = new SearchCollectionListAdapter(getContext(), collections);
                    recyclerShoppingList.setAdapter(listAdapter);
                }

            } else if (error != null) {
                mainShop.showSnackBar(error, R.color.red_cinnabar);
            }
            shoppingContainer.setRefreshing(false);
            mainShop.hideProgress();
        });
    }


    /**
     * return function ,If user clicked fav button.
     *
     * @param isLiked for check whether user clicked favourite button or not
     * @param product Product object which inner all data about product
     */
    @Override
    public void likeOnClick(boolean isLiked, Storefront.Product product) {
        // Only the Visitor role may change favourites; any other role gets the login prompt.
        // Unliking removes by the first variant's id, the same id postFavourite stores, so a
        // product with no variants would throw here.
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
     * Show Guest Alert Message.
     * return function ,which will redirect user to login page
     */
    private void showGuestAlert() {
        // The positive button dismisses the dialog and calls finishCurrentSession on the host; the
        // negative button only dismisses it.
        mainShop.showConfirmationDialog(getString(R.string.app_name),
                getString(R.string.text_guest_message),
                getString(R.string.text_login),
                getString(R.string.text_cancel),
                new ConfirmDialog.OnClickConfirmationDialog() {
                    @Override
                    public void onPositiveButtonClick(ConfirmDialog confirmDialog) {
                        confirmDialog.dismiss();
                        // Call Login screen
                        mainShop.finishCurrentSession();
                    }

                    @Override
                    public void onNegativeClick(ConfirmDialog confirmDialog) {
                        confirmDialog.dismiss();
                    }
                }, R.color.blue_sapphire);
    }


    /**
     * Called whenever user clicked collection item or product item.
     * return function which will redirect user to product detail screen
     *
     * @param productId Product id
     */
    @Override
    public void goToDetail(String productId, boolean isLiked) {
        // The collection extras are always empty strings from this screen; isLiked passes the
        // card's current like state on to the detail screen.
        Intent productDetail = new Intent(getContext(), ProductDetail.class);
        productDetail.putExtra("product_id", productId);
        productDetail.putExtra("collection_id", "");
        productDetail.putExtra("collection_name", "");
        productDetail.putExtra("isLiked", isLiked);
        startActivity(productDetail);
        // Called right after startActivity so the custom enter and exit animations apply to this
        // launch.
        mainShop.overridePendingTransition(R.anim.animation, R.anim.animation2);

    }

    /**
     * Get list of favourites from server.
     */
    final void getAllFavourites() {
        mainShop.showProgress();
        // Integer.parseInt on the stored user id throws before any request if the id is not
        // numeric.
        favouritesSubscription.add(mainShop.makeUIObservable(favouriteService.getAllFavourites(Integer.parseInt(currentUser.getId())))
                .subscribe(favouriteDetail -> {
                    // Each success replaces favoriteList with the variant ids returned by the
                    // server.
                    favoriteList = new ArrayList<>();
                    favoriteList.addAll(favouriteDetail.getData().getVariants());
                    // After a search the refresh reloads the results itself.
                    if (isFirstTimes) getCollection();
                }, error -> {
                    // Every error hides progress first; the no-network snackbar offers a retry
                    // that repeats the whole favourites load.
                    mainShop.hideProgress();
                    if (error instanceof NoNetworkException) {
                        mainShop.noNetworkSnackBar(() -> {
                            getAllFavourites();
                        });
                    } else if (error instanceof ApiError) {
                        ApiError apiError = (ApiError) error;
                        switch (apiError.getErrorCode()) {
                            case "AUTH_FAILED":
                                //Logout current user
                                mainShop.logoutSnackBar();
                                break;
                            case "RECORD_NOT_EXISTS":
                                // RECORD_NOT_EXISTS is handled like an empty favourites list: on
                                // first load the collections still load. An error code not listed
                                // in this switch shows no message.
                                if (isFirstTimes) getCollection();
                                break;
                            case "BAD_REQUEST":
                                mainShop.showSnackBar(getString(R.string.error_request), R.color.red_cinnabar);
                                break;
                            case "FAILED":
                                mainShop.showSnackBar(getString(R.string.error_request), R.color.red_cinnabar);
                                break;
                        }
                    } else {
                        mainShop.showSnackBar(error.getMessage(), R.color.red_cinnabar);
                    }
                }));

    }

    /**
     * Post current favourites in server.
     *
     * @param product Product object which inner all data about product
     */
    private void postFavourite(Storefront.Product product) {
        // Progress is hidden in both callbacks; the no-network retry calls postFavourite again
        // with the same product, which builds a fresh payload.
        mainShop.showProgress();
        // The favourite payload uses the first variant's id and price and the first image's
        // source (none without images), so the product must have at least one variant.
        FavoriteDetail currentFav = new FavoriteDetail(
                Integer.parseInt(currentUser.getId()),
                currentUser.getEmail(),
                product.getVariants().getEdges().get(0).getNode().getId().toString(),
                product.getTitle(),
                product.getDescription(),
                product.getImages().getEdges().isEmpty() ? null : product.getImages().getEdges().get(0).getNode().getSrc(),
                product.getVariants().getEdges().get(0).getNode().getPrice().toString(),
                product.getId().toString());
        // Each request is added to the subscriptions, so onDestroy disposes every one still
        // running.
        favouritesSubscription.add(mainShop.makeUIObservable(favouriteService.postFavourite(currentFav))
                .subscribe(success -> {
                    mainShop.hideProgress();
                    mainShop.showSnackBar("Added to Favourite", R.color.green_sushi);
                }, error -> {
                    mainShop.hideProgress();
                    if (error instanceof NoNetworkException) {
                        mainShop.noNetworkSnackBar(() -> {
                            postFavourite(product);
                        });
                    } else if (error instanceof ApiError) {
                        ApiError apiError = (ApiError) error;
                        switch (apiError.getErrorCode()) {
                            case "AUTH_FAILED":
                                //Logout current user
                                mainShop.logoutSnackBar();
                                break;
                            case "RECORD_NOT_EXISTS":
                                mainShop.showSnackBar(getString(R.string.error_record_not_exists), R.color.red_cinnabar);
                                break;
                            case "BAD_REQUEST":
                                mainShop.showSnackBar(getString(R.string.error_request), R.color.red_cinnabar);
                                break;
                            case "FAILED":
                                mainShop.showSnackBar(getString(R.string.error_request), R.color.red_cinnabar);
                                break;
                        }
                    } else {
                        mainShop.showSnackBar(error.getMessage(), R.color.red_cinnabar);

                    }
                }));
    }

    /**
     * Delete favourites in server.
     *
     * @param variantId Product Variant id
     */
    private void deleteFavourite(String variantId) {
        mainShop.showProgress();
        // Removes by variant id and user id; the no-network retry re-sends the same variant id,
        // and error codes map to the same messages as in postFavourite.
        favouritesSubscription.add(mainShop.makeUIObservable(favouriteService.deleteFavourite(variantId, Integer.parseInt(currentUser.getId())))
                .subscribe(success -> {
                    mainShop.hideProgress();
                    mainShop.showSnackBar("Removed From Favourite", R.color.green_sushi);
                }, error -> {
                    mainShop.hideProgress();
                    if (error instanceof NoNetworkException) {
                        mainShop.noNetworkSnackBar(() -> {
                            deleteFavourite(variantId);
                        });
                    } else if (error instanceof ApiError) {
                        ApiError apiError = (ApiError) error;
                        switch (apiError.getErrorCode()) {
                            case "AUTH_FAILED":
                                //Logout current user
                                mainShop.logoutSnackBar();
                                break;
                            case "RECORD_NOT_EXISTS":
                                mainShop.showSnackBar(getString(R.string.error_record_not_exists), R.color.red_cinnabar);
                                break;
                            case "BAD_REQUEST":
                                mainShop.showSnackBar(getString(R.string.error_request), R.color.red_cinnabar);
                                break;
                            case "FAILED":
                                mainShop.showSnackBar(getString(R.string.error_request), R.color.red_cinnabar);
                                break;
                        }
                    } else {
                        mainShop.showSnackBar(error.getMessage(), R.color.red_cinnabar);
                    }
                }));
    }

    /**
     * Called whenever perform pull to refresh list.
     */
    @Override
    public void onRefresh() {
        // Before any search, pull to refresh reloads every collection from the first page; after
        // one, it reloads favourites for a Visitor and re-runs the last search from the first
        // page.
        if (isFirstTimes) {
            if (listAdapter != null)
                listAdapter.clear();
            // List and cursor are reset together: an old cursor would start after the last page
            // already loaded, and an old list would repeat its entries.
            collections = new ArrayList<>();
            lastCollectionPageCursor = null;
            getCollection();
        } else {
            if (productListAdapter != null)
                productListAdapter.clear();
            lastProductPageCursor = null;
            products = new ArrayList<>();
            // For a Visitor, the favourites request and the search run in parallel.
            if (currentUser.getRoleName().equals("Visitor")) {
                getAllFavourites();
            }
            getSearchList();
        }
    }


    /**
     * Called whenever fragment destroyed.
     */
    @Override
    public void onDestroy() {
        // Disposing stops delivery of any favourite results still pending, so their callbacks no
        // longer touch the host or views; a disposed CompositeDisposable also disposes anything
        // added to it later.
        if (favouritesSubscription != null) {
            favouritesSubscription.dispose();
        }
        super.onDestroy();

    }

    /**
     * Called whenever fragment resumed.
     */
    @Override
    public void onResume() {
        // Skipped before the first search, when initViews has already started the first load.
        // After a search, each resume, such as a return from ProductDetail, reloads favourites for
        // a Visitor and the search results from the first page.
        if (!isFirstTimes) {
            if (productListAdapter != null)
                productListAdapter.clear();
            lastProductPageCursor = null;
            products = new ArrayList<>();
            if (currentUser.getRoleName().equals("Visitor")) {
                getAllFavourites();
            }
            getSearchList();
        }
        super.onResume();
    }

    /**
     * Gives each grid cell offsets based on its column so the columns share the horizontal space
     * evenly; includeEdge decides whether the outer edges also get spacing.
     */
    private class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private final int spanCount;
        private final int spacing;
        private final boolean includeEdge;

        GridSpacingItemDecoration(int spanCount, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = 0;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Column is the adapter position modulo spanCount: with two columns, position 5 is
            // column 1 of the third row.
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;

            if (includeEdge) {
                // Left shrinks and right grows by spacing/spanCount per column: with two columns,
                // column 0 gets left spacing and right spacing/2, column 1 gets left spacing/2 and
                // right spacing, so each cell gives up the same total width. The division is
                // integer, so odd values round down.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                // Only the first row gets top spacing, while every row gets bottom spacing, so
                // adjacent rows end up one spacing apart.
                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // Without edges the outer sides get nothing: with two columns, column 0 gets left
                // 0 and right spacing minus spacing/2, column 1 gets left spacing/2 and right 0,
                // and rows after the first get top spacing as the gap between rows.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }
}
