package com.galrotra.app.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrotra.app.R;
import com.galrotra.app.ui.ShellActivity;

/**
 * Entry page of the souvenir shop in the drawer: opens the shop (ShopMain) at once, and again
 * from its "Enter the shop" button after the user has left it.
 */
public class SouvenirShop extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation, so recreating this fragment does not open the shop a second
        // time.
        if (savedInstanceState == null) {
            openShop();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_souvenir_shop, container, false);
        view.findViewById(R.id.button_enter_shop).setOnClickListener(v -> openShop());
        // The title is set only when the host is ShellActivity.
        if (getActivity() instanceof ShellActivity) {
            ((ShellActivity) getActivity()).setToolbarTitle(getString(R.string.shop_title));
        }
        return view;
    }

    private void openShop() {
        startActivity(new Intent(getActivity(), ShopMain.class));
        // Must follow startActivity for the transition to apply to it; needs the fragment to be
        // attached.
        getActivity().overridePendingTransition(R.anim.animation, R.anim.animation2);
    }
}
