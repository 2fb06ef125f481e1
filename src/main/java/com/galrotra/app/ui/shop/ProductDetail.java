/*
 * Loads one product from the storefront graph API by its id and fills in the title, description,
 * image pager and variant spinner; the user then picks a variant and a quantity. Add to cart
 * either creates a checkout or adds a line to the stored one. It then records the variant in the
 * local cart table and raises the saved cart count for a new line. Buy now passes an Order to
 * ConfirmOrder, and the like button posts or deletes a favourite through the REST service. Graph
 * callbacks arrive off the main thread and are moved onto it before they touch views. The cart,
 * buy and like actions do nothing until the product has loaded and the guest check passes.
 */
package com.galrotra.app.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.galrotra.app.R;
import com.galrotra.app.api.GraphClientProvider;
import com.galrotra.app.api.NoNetworkException;
import com.galrotra.app.api.RetrofitProvider;
import com.galrotra.app.api.ShopifyService;
import com.galrotra.app.graphql.Checkout;
import com.galrotra.app.graphql.StoreFront;
import com.galrotra.app.helpers.ConfirmDialog;
import com.galrotra.app.helpers.PreferenceManager;
import com.galrotra.app.model.ApiError;
import com.galrotra.app.model.CartItems;
import com.galrotra.app.model.FavoriteDetail;
import com.galrotra.app.model.Order;
import com.galrotra.app.model.User;
import com.galrotra.app.persistence.CartDA;
import com.galrotra.app.ui.BaseActivity;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shopify.buy3.GraphCall;
import com.shopify.buy3.GraphError;
import com.shopify.buy3.GraphResponse;
import com.shopify.buy3.Storefront;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * One product (extra "product_id"): its images, variants with their prices, a quantity, the like
 * button, add to cart and buy now. Opened from a collection ("collection_id", "collection_name",
 * reopened on back) or from search, with "isLiked" telling whether it is a favourite.
 */
public class ProductDetail extends BaseActivity {

    @BindView(R.id.parentLayout)
    CoordinatorLayout parentLayout;
    @BindView(R.id.product_detail_toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.product_images_view_pager)
    RollPagerView productImageViewPager;
    @BindView(R.id.product_name)
    TextView productName;
    @BindView(R.id.product_price)
    TextView productPrice;
    @BindView(R.id.product_description)
    TextView productDescription;
    @BindView(R.id.quantity_text)
    TextView productQuantity;
    @BindView(R.id.variant_spinner)
    Spinner variantSpinner;
    @BindView(R.id.size_layout)
    LinearLayout sizeLayout;
    @BindView(R.id.like_button)
    FloatingActionButton likeButton;

    /**
     * REST service used for favourites; the product itself comes from the graph client instead.
     */
    private ShopifyService favouriteService;
    private PreferenceManager preferenceManager;
    /**
     * Read once in onCreate; the guest check and the favourite requests use this copy.
     */
    private User currentUser;
    private String productId, collectionId, collectionName;
    /**
     * Starts from the intent extra, and afterwards changes only on a successful like or unlike
     * request.
     */
    private boolean isLiked;
    private Storefront.Product product;
    /**
     * Kept in the same order as the spinner's titles, so a spinner position indexes this list
     * directly.
     */
    private final List<Storefront.ProductVariant> variants = new ArrayList<>();
    /**
     * Image URLs filled when the product arrives; the pager adapter reads this list directly.
     */
    private final List<String> images = new ArrayList<>();
    /**
     * Null until the product has loaded, and the cart and buy actions return early while it is.
     */
    private Storefront.ProductVariant selectedVariant;
    /**
     * Never below 1, because the minus button stops there.
     */
    private int quantity = 1;
    /**
     * Holds only the latest favourite request, which onDestroy disposes.
     */
    private Disposable favouritesSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        favouriteService = RetrofitProvider.createRetrofit(this).create(ShopifyService.class);
        preferenceManager = new PreferenceManager(this);
        currentUser = preferenceManager.getUser();
        // Views must be bound before initViews, which reads them straight away.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        productId = getIntent().getStringExtra("product_id");
        collectionId = getIntent().getStringExtra("collection_id");
        collectionName = getIntent().getStringExtra("collection_name");
        isLiked = getIntent().getBooleanExtra("isLiked", false);
        // Shows the starting quantity of 1 before the product loads.
        productQuantity.setText(String.valueOf(quantity));
        showLikeState();
        likeButton.setOnClickListener(view -> likeOnClick());
        // Started once per creation, and the variant and image lists are filled only from its
        // answer.
        getProductDetail();
    }

    private void getProductDetail() {
        // The progress indicator is hidden again in onResponseProduct on every outcome.
        showProgress();
        GraphClientProvider.getGraphClient(this).queryGraph(new StoreFront().getProductDetail(productId))
                .enqueue(new GraphCall.Callback<Storefront.QueryRoot>() {
                    @Override
                    public void onResponse(@NonNull GraphResponse<Storefront.QueryRoot> response) {
                        // The query answers a node by id, which is taken here as a Product; errors
                        // or missing data are turned into a message for the snack bar.
                        if (!response.hasErrors() && response.data() != null) {
                            onResponseProduct((Storefront.Product) response.data().getNode(), null);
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
     * Shows the product on the UI thread (graph callbacks come on another thread).
     */
    private void onResponseProduct(Storefront.Product result, String error) {
        runOnUiThread(() -> {
            hideProgress();
            // A null product means failure, so the screen keeps its empty views and only shows the
            // error.
            if (result == null) {
                showSnackBar(parentLayout, error, R.color.red_cinnabar);
                return;
            }
            product = result;
            collapsingToolbarLayout.setTitle(product.getTitle());
            productName.setText(product.getTitle());
            productDescription.setText(product.getDescription());
            // Images are collected before the adapter is made, since the adapter's page count is
            // this list's size.
            for (Storefront.ImageEdge edge : product.getImages().getEdges()) {
                images.add(edge.getNode().getSrc());
            }
            productImageViewPager.setAdapter(new ImageAdapter(productImageViewPager));
            List<String> titles = new ArrayList<>();
            // Variants and titles are filled in the same loop, so index i in one matches index i
            // in the other.
            for (Storefront.ProductVariantEdge edge : product.getVariants().getEdges()) {
                variants.add(edge.getNode());
                titles.add(edge.getNode().getTitle());
            }
            ArrayAdapter<String> variantAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, titles);
            variantAdapter.setDropDownViewResource(R.layout.spinner_item);
            variantSpinner.setAdapter(variantAdapter);
            // A product with only its default variant has nothing to choose.
            sizeLayout.setVisibility(variants.size() > 1 ? View.VISIBLE : View.GONE);
            // Selecting the first variant directly sets the price and selectedVariant without
            // waiting for a spinner callback.
            if (!variants.isEmpty()) {
                onItemSelected(0);
            }
        });
    }

    @OnItemSelected(R.id.variant_spinner)
    void onItemSelected(int position) {
        // A position past the end of the list is ignored, which leaves the previous variant and
        // price in place.
        if (position < variants.size()) {
            selectedVariant = variants.get(position);
            // The chosen variant's price replaces whatever the previous variant showed.
            productPrice.setText("$ " + selectedVariant.getPrice());
        }
    }

    @OnClick(R.id.quantity_minus_button)
    void minusQuantity() {
        // From 1 a tap leaves the quantity at 1; from 3 it gives 2.
        if (quantity > 1) {
            quantity--;
        }
        productQuantity.setText(String.valueOf(quantity));
    }

    @OnClick(R.id.quantity_add_button)
    void plusQuantity() {
        // No upper limit is applied here.
        quantity++;
        productQuantity.setText(String.valueOf(quantity));
    }

    /**
     * Adds the chosen variant to the cart's checkout, making the checkout first when there is none
     * yet; the variant is also kept in the local cart table, which counts the cart's lines.
     */
    @OnClick(R.id.add_to_cart_button)
    void addToCart() {
        // Nothing happens before the product loads, or when isGuest returns true, which also shows
        // its dialog.
        if (selectedVariant == null || isGuest()) {
            return;
        }
        showProgress();
        // An empty or blank stored id means there is no checkout yet.
        String checkoutId = preferenceManager.getCheckoutId();
        String variantId = selectedVariant.getId().toString();
        // Decided once here and captured by the callback, so the answer is read from the same kind
        // of mutation that was sent.
        boolean isNewCheckout = checkoutId.trim().isEmpty();
        Storefront.MutationQuery query = isNewCheckout
                ? new Checkout().createCart(currentUser.getEmail(), variantId, quantity)
                : new Checkout().addCartItem(checkoutId, variantId, quantity);
        GraphClientProvider.getGraphClient(this).mutateGraph(query).enqueue(new GraphCall.Callback<Storefront.Mutation>() {
            @Override
            public void onResponse(@NonNull GraphResponse<Storefront.Mutation> response) {
                Storefront.Mutation data = response.data();
                if (response.hasErrors() || data == null) {
                    // The callback runs off the main thread, so each outcome is posted back before
                    // it touches views.
                    runOnUiThread(() -> onResponseCart(null, response.formatErrorMessage(), variantId));
                    return;
                }
                // Only the first user error is shown, and an empty list counts as success.
                List<Storefront.UserError> userErrors = isNewCheckout
                        ? data.getCheckoutCreate().getUserErrors() : data.getCheckoutLineItemsAdd().getUserErrors();
                String error = userErrors.isEmpty() ? null : userErrors.get(0).getMessage();
                // Only a newly created checkout hands back an id to store; adding a line keeps the
                // old id.
                String newCheckoutId = isNewCheckout && error == null ? data.getCheckoutCreate().getCheckout().getId().toString() : null;
                runOnUiThread(() -> onResponseCart(newCheckoutId, error, variantId));
            }

            @Override
            public void onFailure(@NonNull GraphError error) {
                runOnUiThread(() -> onResponseCart(null, error.getMessage(), variantId));
            }
        });
    }

    private void onResponseCart(String newCheckoutId, String error, String variantId) {
        if (error != null) {
            hideProgress();
            showSnackBar(parentLayout, error, R.color.red_cinnabar);
            return;
        }
        // Stored before the local table is touched, so the next add goes to this checkout even if
        // the local save fails.
        if (newCheckoutId != null) {
            preferenceManager.putCheckoutId(newCheckoutId);
        }
        CartDA cartDA = new CartDA();
        // checkVariant counts the rows for this variant; a result above zero skips both the save
        // and the count increase.
        if (cartDA.checkVariant(variantId) > 0) {
            // Already a line of the cart: the checkout only raised its quantity.
            onCartSaved();
            return;
        }
        CartItems cartItem = new CartItems();
        cartItem.setVariantId(variantId);
        // persistenceSingle wraps the save; on failure the cart count is left as it was.
        persistenceSingle(cartDA.saveVariant(cartItem)).subscribe(saved -> {
            // The count tracks distinct variants: with 2 lines, a new variant makes 3, while
            // adding that variant again keeps 3.
            preferenceManager.putCartCount(preferenceManager.getCartCount() + 1);
            onCartSaved();
        }, failure -> {
            hideProgress();
            showSnackBar(parentLayout, failure.getMessage(), R.color.red_cinnabar);
        });
    }

    private void onCartSaved() {
        hideProgress();
        showSnackBar(parentLayout, getString(R.string.shop_added_to_cart), R.color.green_sushi);
    }

    @OnClick(R.id.buy_now_button)
    void buyNow() {
        if (selectedVariant == null || isGuest()) {
            return;
        }
        // A variant titled "Default Title" is sent with an empty title, so the order shows no
        // variant name.
        String variantTitle = selectedVariant.getTitle().trim().equals("Default Title") ? "" : selectedVariant.getTitle();
        // The first image, or null when there are none, stands for the product, and the shipping
        // text is the fixed free-shipping string.
        Order order = new Order(product.getTitle(), selectedVariant.getPrice().toString(),
                getString(R.string.shop_free_shipping), variantTitle, quantity,
                images.isEmpty() ? null : images.get(0), selectedVariant.getId().toString());
        Intent confirmOrder = new Intent(this, ConfirmOrder.class);
        // Marks the order as coming from this screen.
        confirmOrder.putExtra("isProductDetail", true);
        confirmOrder.putExtra("product", order);
        startActivity(confirmOrder);
        overridePendingTransition(R.anim.animation, R.anim.animation2);
    }

    /**
     * A favourite is kept by the product's first variant id, as in the product lists.
     */
    private void likeOnClick() {
        // Needs the loaded product and at least one variant, because the favourite is keyed by
        // variant 0.
        if (product == null || variants.isEmpty() || isGuest()) {
            return;
        }
        if (isLiked) {
            deleteFavourite(variants.get(0).getId().toString());
        } else {
            postFavourite();
        }
    }

    private void postFavourite() {
        showProgress();
        // Integer.parseInt throws NumberFormatException if the stored user id is not numeric.
        FavoriteDetail favourite = new FavoriteDetail(Integer.parseInt(currentUser.getId()), currentUser.getEmail(),
                variants.get(0).getId().toString(), product.getTitle(), product.getDescription(),
                images.isEmpty() ? null : images.get(0), variants.get(0).getPrice().toString(),
                product.getId().toString());
        // The retry action is this same method, so a retry builds and posts the favourite again.
        favouritesSubscription = makeUIObservable(favouriteService.postFavourite(favourite))
                .subscribe(success -> onLikeChanged(true, "Added to Favourite"),
                        error -> onRequestError(error, this::postFavourite));
    }

    private void deleteFavourite(String variantId) {
        showProgress();
        // The retry captures the same variant id.
        favouritesSubscription = makeUIObservable(favouriteService.deleteFavourite(variantId, Integer.parseInt(currentUser.getId())))
                .subscribe(success -> onLikeChanged(false, "Removed From Favourite"),
                        error -> onRequestError(error, () -> deleteFavourite(variantId)));
    }

    private void onLikeChanged(boolean liked, String message) {
        hideProgress();
        // isLiked changes only after the server confirms, so a failed request leaves the icon as
        // it was.
        isLiked = liked;
        showLikeState();
        showSnackBar(parentLayout, message, R.color.green_sushi);
    }

    private void showLikeState() {
        likeButton.setImageResource(isLiked ? R.drawable.ic_shop_liked : R.drawable.ic_shop_unliked);
    }

    /**
     * Only the no-network case offers a retry; AUTH_FAILED leads to the logout snack bar, and
     * other API codes lead to fixed messages.
     */
    private void onRequestError(Throwable error, SnackBarAction retry) {
        hideProgress();
        if (error instanceof NoNetworkException) {
            noNetworkSnackBar(parentLayout, retry);
        } else if (error instanceof ApiError) {
            switch (((ApiError) error).getErrorCode()) {
                case "AUTH_FAILED":
                    logoutSnackBar(parentLayout);
                    break;
                case "RECORD_NOT_EXISTS":
                    showSnackBar(parentLayout, getString(R.string.error_record_not_exists), R.color.red_cinnabar);
                    break;
                default:
                    showSnackBar(parentLayout, getString(R.string.error_request), R.color.red_cinnabar);
            }
        } else {
            // Any other throwable shows its own message.
            showSnackBar(parentLayout, error.getMessage(), R.color.red_cinnabar);
        }
    }

    /**
     * A guest is asked to log in; true when the user is a guest.
     */
    private boolean isGuest() {
        // Returns false only when the role name is exactly "Visitor"; every other role sees the
        // dialog and gets true.
        if (currentUser.getRoleName().equals("Visitor")) {
            return false;
        }
        showConfirmationDialog(getString(R.string.app_name), getString(R.string.text_guest_message), getString(R.string.text_login),
                getString(R.string.text_cancel), new ConfirmDialog.OnClickConfirmationDialog() {
                    @Override
                    public void onPositiveButtonClick(ConfirmDialog confirmDialog) {
                        confirmDialog.dismiss();
                        // Confirming ends the current session through the base activity.
                        finishCurrentSession();
                    }

                    @Override
                    public void onNegativeClick(ConfirmDialog confirmDialog) {
                        confirmDialog.dismiss();
                    }
                }, R.color.blue_sapphire);
        return true;
    }

    /**
     * The product list closed itself when it opened this screen, so it is opened again.
     */
    @Override
    public void onBackPressed() {
        // When the screen is opened from search there is no collection id, so back only closes
        // this screen.
        if (collectionId != null && !collectionId.isEmpty()) {
            Intent productList = new Intent(this, ProductList.class);
            productList.putExtra("collection_id", collectionId);
            productList.putExtra("collection_name", collectionName);
            startActivity(productList);
        }
        // finish runs in both cases, and the reopened list takes this screen's place.
        finish();
        overridePendingTransition(R.anim.back_in, R.anim.back_out);
    }

    @Override
    public void onDestroy() {
        // Disposing stops a pending favourite request from calling back into a destroyed screen.
        if (favouritesSubscription != null) {
            favouritesSubscription.dispose();
        }
        super.onDestroy();
    }

    /**
     * The product's images in the pager, loaded with the image loader.
     */
    private class ImageAdapter extends LoopPagerAdapter {
        /**
         * All three placeholders use the same background, shown while loading, on failure and for
         * a missing URL.
         */
        private final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.loading_dummy_bg)
                .showImageOnFail(R.drawable.loading_dummy_bg)
                .showImageOnLoading(R.drawable.loading_dummy_bg)
                .build();

        ImageAdapter(RollPagerView pager) {
            super(pager);
        }

        @Override
        public View getView(ViewGroup container, int position) {
            // Each page is a new full-size, centre-cropped view that the image loader fills.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoader.getInstance().displayImage(images.get(position), imageView, options);
            return imageView;
        }

        @Override
        public int getRealCount() {
            return images.size();
        }
    }
}
