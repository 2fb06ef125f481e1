/*
 * Shows the user's order list: a toolbar with an up arrow and a fixed title, and the OrderView
 * fragment placed in the container below it. The snack bar methods pass that container to the base
 * activity's versions, so every message appears over the order list.
 */
package com.galrotra.app.ui.shop;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrotra.app.R;
import com.galrotra.app.ui.BaseActivity;

/**
 * Hosts the order history (OrderView) under a toolbar with a back button.
 */
public class MyOrders extends BaseActivity {

    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        container = findViewById(R.id.my_orders_container);
        Toolbar toolbar = findViewById(R.id.my_orders_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.shop_my_orders);
        // After recreation the fragment manager restores the fragment itself, and adding it again
        // would put a second copy over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.my_orders_container, OrderView.getInstance()).commit();
        }
    }

    /**
     * Messages sent through here are always red.
     */
    public void showSnackBar(String message) {
        showSnackBar(container, message, R.color.red_cinnabar);
    }

    public void noNetworkSnackBar(SnackBarAction snackBarAction) {
        noNetworkSnackBar(container, snackBarAction);
    }

    public void logoutSnackBar() {
        logoutSnackBar(container);
    }
}
