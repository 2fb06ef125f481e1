/*
 * Loads every collection from the Shopify Storefront GraphQL API and shows them in a
 * pull-to-refresh list. getCollection fetches one page per call, appends that page's nodes to the
 * shared collections list and stores the last edge's cursor. It then calls itself for the next
 * page until the shop reports no further page. Only after the last page, or on an error, does
 * onResponseCollection show the list, the empty state or a snackbar. onRefresh resets the list and
 * cursor before starting again.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrotra.app.R;
import com.galrotra.app.api.GraphClientProvider;
import com.galrotra.app.graphql.StoreFront;
import com.shopify.buy3.GraphCall;
import com.shopify.buy3.GraphError;
import com.shopify.buy3.GraphResponse;
import com.shopify.buy3.Storefront;

import java.util.ArrayList;
import java.util.List;

public class ShopHome extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.shopping_recycler_view)
    RecyclerView recyclerShoppingList;
    @BindView(R.id.shopping_container)
    SwipeRefreshLayout shoppingContainer;
    @BindView(R.id.error_message_view)
    TextView errorMessage;
    @BindView(R.id.no_results_image)
    ImageView noResultsImage;

    private ShopMain mainShop;
    private ShopListAdapter listAdapter;
    /**
     * Collects nodes across all pages; the adapter is built over this same list.
     */
    private List<Storefront.Collection> collections;
    /**
     * Cursor of the last edge received; null requests the first page.
     */
    private String lastCollectionPageCursor = null;
    public static ShopHome getInstance() {
        return new ShopHome();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_home, container, false);
        ButterKnife.bind(this, view);
        Activity activity = getActivity();
        if (activity instanceof ShopMain) {
            mainShop = (ShopMain) activity;
        }
        initViews();
        return view;
    }

    private void initViews() {
        setHasOptionsMenu(true);
        shoppingContainer.setOnRefreshListener(this);
        // Created before getCollection, which appends to it from the response callback.
        collections = new ArrayList<>();
        mainShop.setToolbarTitle("Souvenir Shop");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerShoppingList.setLayoutManager(linearLayoutManager);
        getCollection();
        mainShop.backButtonStatus("exit");
    }

    /**
     * Get All Collection From GraphQl
     */
    private void getCollection() {

        // Runs once per page, so progress is shown again for each page and hidden only in
        // onResponseCollection.
        mainShop.showProgress();
        errorMessage.setVisibility(View.GONE);
        noResultsImage.setVisibility(View.GONE);
        GraphClientProvider.getGraphClient(getContext()).queryGraph(new StoreFront().getAllCollection(lastCollectionPageCursor)).enqueue(new GraphCall.Callback<Storefront.QueryRoot>() {
            @Override
            public void onResponse(@NonNull GraphResponse<Storefront.QueryRoot> response) {
                if (!response.hasErrors()) {
                    Storefront.QueryRoot data = response.data();
                    if (data != null) {
                        boolean hasNextCollectionPage = data.getShop().getCollections().getPageInfo().getHasNextPage();
                        for (Storefront.CollectionEdge edge : data.getShop().getCollections().getEdges()) {
                            // Overwritten for each edge, so after the loop it holds the last
                            // edge's cursor. For example, a page with edges A and B leaves B's
                            // cursor, and the next request starts after B.
                            lastCollectionPageCursor = edge.getCursor();
                            collections.add(edge.getNode());
                        }
                        if (hasNextCollectionPage) {
                            // Requests the next page recursively, from the UI thread. Nothing is
                            // drawn until the last page arrives, so all pages appear in one step.
                            mainShop.runOnUiThread(() -> { if (isAdded()) getCollection(); });
                        } else {
                            onResponseCollection(collections, null);
                        }
                    }
                } else {
                    // A GraphQL error reported in the response passes null collections with the
                    // formatted message.
                    onResponseCollection(null, response.formatErrorMessage());
                }
            }

            @Override
            public void onFailure(@NonNull GraphError error) {
                // A transport failure is reported the same way as an error in the response.
                onResponseCollection(null, error.getMessage());
            }
        });
    }


    /**
     * Show the collections or the error message on the UI thread
     *
     * @param collections List of all collections from GraphQl
     * @param message     error message
     */
    private void onResponseCollection(List<Storefront.Collection> collections, String message) {
        // Posts to the UI thread because it changes views and the adapter.
        mainShop.runOnUiThread(() -> {
            if (collections != null) {
                // An empty shop shows the empty-state views instead of a list.
                if (collections.size() == 0) {
                    errorMessage.setVisibility(View.VISIBLE);
                    noResultsImage.setVisibility(View.VISIBLE);
                } else {
                    listAdapter = new ShopListAdapter(getContext(), collections);
                    recyclerShoppingList.setAdapter(listAdapter);
                }
            } else if (message != null) {
                // Only the error path passes a message, so a snackbar appears only on failure.
                mainShop.showSnackBar(message, R.color.red_cinnabar);
            }
            shoppingContainer.setRefreshing(false);
            mainShop.hideProgress();
        });
    }


    @Override
    public void onRefresh() {
        if (listAdapter != null) {
            listAdapter.clear();
        }
        // Clearing collections and resetting the cursor to null restarts paging at the first page;
        // without this, the pages would be appended again after the old items.
        collections.clear();
        lastCollectionPageCursor = null;
        getCollection();
    }
}
