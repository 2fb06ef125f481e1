/*
 * Shows the current user's favourites in a pull-to-refresh list and lets the user delete one
 * through an overflow popup and a confirmation dialog. onResume starts getAllFavourites, whose
 * REST response reaches onResponseFavourites, which builds the adapter and a separate
 * currentProducts copy. A delete then removes the same position from both. Each load and delete
 * request is added to favouritesSubscription and disposed in onDestroy. Progress, snackbars and
 * the toolbar all go through the host ShopMain, so the fragment must be hosted by a ShopMain.
 */
package com.galrotra.app.ui.shop;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.galrotra.app.model.FavoriteDetail;
import com.galrotra.app.model.User;
import com.shopify.buy3.GraphCall;
import com.shopify.buy3.GraphError;
import com.shopify.buy3.GraphResponse;
import com.shopify.buy3.Storefront;

import io.reactivex.disposables.CompositeDisposable;
import retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's overflow callback, so FavouriteAdapter calls deleteFavourite with the
 * tapped row's view, favourite id and position.
 */
public class ShopFavourite extends Fragment implements SwipeRefreshLayout.OnRefreshListener, FavouriteAdapter.FavouriteOverflowOnClick {
    @BindView(R.id.favourite_recycler_view)
    RecyclerView recyclerFavouriteList;
    @BindView(R.id.favourite_container)
    SwipeRefreshLayout favouriteContainer;
    @BindView(R.id.error_message_view)
    TextView errorMessage;
    @BindView(R.id.no_results_image)
    ImageView noResultsImage;

    /**
     * Set in onCreateView only when the host activity is a ShopMain; initViews and every request
     * use it without a null check.
     */
    private ShopMain mainShop;
    private ShopifyService favouriteService;
    private FavouriteAdapter listAdapter;
    /**
     * Holds every load and delete request, so onDestroy disposes each call still running.
     */
    private final CompositeDisposable favouritesSubscription = new CompositeDisposable();
    /**
     * Read from PreferenceManager once per view creation. Its id is parsed as an int for every
     * request, and its role name decides in onResume whether a load runs.
     */
    private User currentUser;
    /**
     * Kept index-aligned with the adapter's rows, because deleteCurrentFavourite removes the same
     * position from both and checks this list for emptiness. It stays null until the first
     * successful load.
     */
    private List<FavoriteDetail> currentProducts;
    /**
     * Variants fetched one favourite id at a time by getFavouriteInfo, the index of the next id,
     * and the ids.
     */
    private final List<Storefront.ProductVariant> favouriteVariants = new ArrayList<>();
    private int variantIndex;
    private final List<String> variantIds = new ArrayList<>();

    public static ShopFavourite getInstance() {
        return new ShopFavourite();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_favourite, container, false);
        ButterKnife.bind(this, view);

        Activity activity = getActivity();
        if (activity instanceof ShopMain) {
            mainShop = (ShopMain) activity;
        }
        Retrofit retrofit = RetrofitProvider.createRetrofit(getContext());
        favouriteService = retrofit.create(ShopifyService.class);
        currentUser = new PreferenceManager(getContext()).getUser();
        // initViews needs mainShop and the bound views, so it must run after the cast and
        // ButterKnife.bind.
        initViews();
        return view;
    }


    private void initViews() {
        mainShop.setToolbarTitle("Favourites");
        favouriteContainer.setOnRefreshListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerFavouriteList.setLayoutManager(linearLayoutManager);
        mainShop.backButtonStatus("disable");
    }

    /**
     * Get list of all favourites for user
     */
    final void getAllFavourites() {
        // The success path does not hide the progress itself; onResponseFavourites does that once
        // it has rendered.
        mainShop.showProgress();
        // Integer.parseInt throws NumberFormatException before any request is sent if the stored
        // user id is not a decimal integer. The disposable returned by subscribe joins
        // favouritesSubscription.
        favouritesSubscription.add(mainShop.makeUIObservable(favouriteService.getAllFavouriteDetails(Integer.parseInt(currentUser.getId())))
                .subscribe(response -> {
                    // Hides the empty-state views that an earlier empty or failed load may have
                    // left visible.
                    errorMessage.setVisibility(View.GONE);
                    noResultsImage.setVisibility(View.GONE);
                    onResponseFavourites(response.getData().getFavorites());
                }, error -> {
                    mainShop.hideProgress();
                    favouriteContainer.setRefreshing(false);
                    if (error instanceof NoNetworkException) {
                        // The retry action repeats the whole load.
                        mainShop.noNetworkSnackBar(() -> getAllFavourites());
                    } else if (error instanceof ApiError) {

                        ApiError apiError = (ApiError) error;
                        // Codes other than these four show no message; only the progress and
                        // refresh indicators above have been cleared.
                        switch (apiError.getErrorCode()) {
                            case "AUTH_FAILED":
                                mainShop.logoutSnackBar();
                                break;

                            // A missing record is shown as an empty list rather than as an error.
                            case "RECORD_NOT_EXISTS":
                                errorMessage.setVisibility(View.VISIBLE);
                                noResultsImage.setVisibility(View.VISIBLE);
                                break;

                            case "BAD_REQUEST":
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
     * Delete a item from favourite
     *
     * @param favouriteId to identify Favourite
     * @param position    to remove item from list
     */
    private void deleteCurrentFavourite(String favouriteId, int position) {
        mainShop.showProgress();
        favouritesSubscription.add(mainShop.makeUIObservable(favouriteService.deleteFavourite(favouriteId, Integer.parseInt(currentUser.getId())))
                .subscribe(success -> {
                    mainShop.hideProgress();
                    // position is the index captured when the popup opened, and removing that same
                    // index from the adapter and from currentProducts keeps them aligned. For
                    // example, with three favourites, deleting position 1 leaves two; deleting the
                    // last remaining one shows the empty-state views.
                    listAdapter.removeItem(position);
                    currentProducts.remove(position);
                    if (currentProducts.size() == 0) {
                        errorMessage.setVisibility(View.VISIBLE);
                        noResultsImage.setVisibility(View.VISIBLE);
                    }
                }, error -> {
                    mainShop.hideProgress();
                    favouriteContainer.setRefreshing(false);
                    if (error instanceof NoNetworkException) {
                        // The retry reuses the same id and position.
                        mainShop.noNetworkSnackBar(() -> deleteCurrentFavourite(favouriteId, position));
                    } else if (error instanceof ApiError) {
                        ApiError apiError = (ApiError) error;
                        switch (apiError.getErrorCode()) {
                            case "AUTH_FAILED":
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
     * Get All favourite details list
     *
     * @param favouriteList to resolve
     */
    private void onResponseFavourites(List<FavoriteDetail> favouriteList) {
        // Posts to the UI thread. currentProducts is replaced by a fresh list on each load, so
        // rows from an earlier load do not linger.
        mainShop.runOnUiThread(() -> {
            currentProducts = new ArrayList<>();
            // On an empty list no new adapter is set, so any earlier adapter stays attached,
            // already emptied by onRefresh when the load came from a pull.
            if (favouriteList.size() == 0) {
                errorMessage.setVisibility(View.VISIBLE);
                noResultsImage.setVisibility(View.VISIBLE);
            } else {
                currentProducts.addAll(favouriteList);
                // The adapter receives favouriteList itself, while currentProducts holds a
                // separate copy of the same items.
                listAdapter = new FavouriteAdapter(getContext(), favouriteList, this);
                recyclerFavouriteList.setAdapter(listAdapter);
            }
            // Stops the pull-to-refresh spinner for both the empty and the filled case.
            favouriteContainer.setRefreshing(false);
            mainShop.hideProgress();
        });
    }

    /**
     * Fetches the variant of one favourite id. Each response fetches the next id until the ids run
     * out, then reports once; an error stops the chain.
     */
    private void getFavouriteInfo(String variantId) {
        GraphClientProvider.getGraphClient(getContext()).queryGraph(new Customer().getFavouriteInfo(variantId))
                .enqueue(new GraphCall.Callback<Storefront.QueryRoot>() {
                    @Override
                    public void onResponse(@NonNull GraphResponse<Storefront.QueryRoot> response) {
                        if (response.hasErrors()) {
                            onResponseVariants(null, response.formatErrorMessage());
                        } else {
                            favouriteVariants.add((Storefront.ProductVariant) response.data().getNode());
                            variantIndex++;
                            if (variantIds.size() > variantIndex) {
                                getFavouriteInfo(variantIds.get(variantIndex).trim());
                            } else {
                                onResponseVariants(favouriteVariants, null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull GraphError error) {
                        onResponseVariants(null, error.getMessage());
                    }
                });
    }

    private void onResponseVariants(List<Storefront.ProductVariant> variants, String error) {
        mainShop.runOnUiThread(() -> {
            if (variants == null) {
                mainShop.showSnackBar(error, R.color.red_cinnabar);
            }
            mainShop.hideProgress();
        });
    }

    @Override
    public void onRefresh() {
        // listAdapter stays null until a load returns at least one favourite.
        if (listAdapter != null) {
            listAdapter.clear();
        }
        getAllFavourites();
    }

    @Override
    public void onDestroy() {
        // Empty when no request has been started yet, for example when the role check skipped the
        // load.
        if (favouritesSubscription != null) {
            favouritesSubscription.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the fragment reloads the list. Only the role name
        // Visitor triggers a load; any other role sees the empty-state views.
        if (currentUser.getRoleName().equals("Visitor")) {
            getAllFavourites();
        } else {
            errorMessage.setVisibility(View.VISIBLE);
            noResultsImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void deleteFavourite(View view, String favouriteId, int position) {
        // Invalidates the host activity's options menu before the popup is shown.
        getActivity().invalidateOptionsMenu();
        PopupMenu popup = new PopupMenu(getContext(), view);
        MenuInflater inflater = popup.getMenuInflater();
        // Reuses the review menu and hides its report entry, so the report action is not offered
        // for a favourite.
        inflater.inflate(R.menu.review_menu, popup.getMenu());
        popup.getMenu().findItem(R.id.action_add_report).setVisible(false);
        popup.setOnMenuItemClickListener(new MenuItemClickListener(favouriteId, position));
        popup.show();

    }

    /**
     * Captures the favourite id and row position as they were when the popup opened.
     */
    private class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        final String favouriteId;
        final int position;

        MenuItemClickListener(String favouriteId, int position) {
            this.favouriteId = favouriteId;
            this.position = position;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.action_delete:
                    // The delete request starts only from the dialog's positive button; the
                    // negative button just dismisses the dialog.
                    mainShop.showConfirmationDialog("Delete Favourite", "Are you sure you want to delete favourite?", "OK", getString(R.string.text_cancel), new ConfirmDialog.OnClickConfirmationDialog() {
                        @Override
                        public void onPositiveButtonClick(ConfirmDialog confirmDialog) {
                            confirmDialog.dismiss();
                            deleteCurrentFavourite(favouriteId, position);
                        }

                        @Override
                        public void onNegativeClick(ConfirmDialog confirmDialog) {
                            confirmDialog.dismiss();
                        }
                    }, R.color.blue_sapphire);
                    // Returning true marks the click as handled; any other item returns false and
                    // is left to default handling.
                    return true;
                default:
                    return false;
            }
        }
    }

}
