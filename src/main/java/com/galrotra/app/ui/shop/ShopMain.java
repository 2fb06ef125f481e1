/*
 * Runs the shop's tabbed screen: five tabs under a toolbar, where each selection replaces the
 * container's fragment with the matching shop fragment. A badge on the cart tab shows the stored
 * cart count and is refreshed on every tab change and on resume. Public methods set the toolbar
 * title, toggle its up button, hide the badge and show snack bars over the container.
 */
package com.galrotra.app.ui.shop;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrotra.app.R;
import com.galrotra.app.helpers.PreferenceManager;
import com.galrotra.app.ui.BaseActivity;

/**
 * The souvenir shop: a toolbar, the current tab's fragment and the five tabs (home, search,
 * favourites, cart, more) below. The cart tab carries the number of cart lines.
 */
public class ShopMain extends BaseActivity {

    /**
     * Tab positions here match the cases in showTab, and position 3 is the cart tab with the
     * badge.
     */
    private static final String[] TABS = {"Home", "Search", "Favourites", "Cart", "More"};

    private TextView toolbarTitle;
    private FrameLayout container;
    private TextView cartBadge;
    private PreferenceManager preferenceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_main);
        preferenceManager = new PreferenceManager(this);
        toolbarTitle = findViewById(R.id.toolbar_title);
        container = findViewById(R.id.shop_container);
        Toolbar toolbar = findViewById(R.id.shop_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        TabLayout tabs = findViewById(R.id.shop_tabs);
        for (int i = 0; i < TABS.length; i++) {
            TabLayout.Tab tab = tabs.newTab();
            // Only the cart tab gets the custom view, and cartBadge stays null until this loop
            // reaches it.
            if (i == 3) {
                tab.setCustomView(R.layout.shop_cart_tab);
                cartBadge = tab.getCustomView().findViewById(R.id.cart_badge);
            }
            tabs.addTab(tab.setText(TABS[i]));
        }
        // The listener is added after the tabs, so the first tab's automatic selection fires no
        // callback; showTab(0) below loads the home fragment instead.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // On recreation the fragment manager restores the fragment that was shown, so none is
        // added here.
        if (savedInstanceState == null) {
            showTab(0);
        }
    }

    private void showTab(int position) {
        Fragment fragment;
        switch (position) {
            case 1:
                fragment = ShopSearch.getInstance();
                break;
            case 2:
                fragment = ShopFavourite.getInstance();
                break;
            case 3:
                fragment = ShopCart.getInstance();
                break;
            case 4:
                fragment = ShopMore.getInstance();
                break;
            // Position 0 and any unknown position open the home fragment.
            default:
                fragment = ShopHome.getInstance();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.shop_container, fragment).commit();
        showCartCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart tab, when shown, hides the badge again in its own onResume.
        showCartCount();
    }

    private void showCartCount() {
        int count = preferenceManager.getCartCount();
        cartBadge.setText(String.valueOf(count));
        // A count of 3 shows "3", while 0 or less hides the badge.
        cartBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Only hides the badge; the next showCartCount shows it again if the count is above zero.
     */
    public void hideCartCount() {
        cartBadge.setVisibility(View.GONE);
    }

    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    /**
     * "exit" shows the toolbar's up button, which leaves the shop; "disable" hides it.
     */
    public void backButtonStatus(String status) {
        if (getSupportActionBar() != null) {
            // Any status other than exactly "exit" hides the button.
            getSupportActionBar().setDisplayHomeAsUpEnabled(status.equals("exit"));
        }
    }

    public void showSnackBar(String message, int color) {
        showSnackBar(container, message, color);
    }

    public void noNetworkSnackBar(SnackBarAction snackBarAction) {
        noNetworkSnackBar(container, snackBarAction);
    }

    public void logoutSnackBar() {
        logoutSnackBar(container);
    }
}
