package com.galrotra.app.ui.shop;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrotra.app.R;
import com.galrotra.app.api.RetrofitProvider;
import com.galrotra.app.api.ShopifyService;
import com.galrotra.app.helpers.ConfirmDialog;
import com.galrotra.app.helpers.PreferenceManager;
import com.galrotra.app.model.User;

import io.reactivex.disposables.Disposable;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ShopMore#getInstance} factory method to
 * create an instance of this fragment.
 */
public class ShopMore extends Fragment {

    @BindView(R.id.notification_badge)
    TextView notification;

    private ShopifyService shopifyService;
    private User currentUser;

    private ShopMain mainShop;

    private Disposable notifySubscription;

    /**
     * @return A new instance of fragment ShopMore.
     */
    public static ShopMore getInstance() {
        return new ShopMore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_shop_more, container, false);
        ButterKnife.bind(this, view);

        Activity activity = getActivity();
        // If the host is not ShopMain, mainShop stays null and initViews throws on its first use.
        if (activity instanceof ShopMain)
            this.mainShop = (ShopMain) activity;

        //Get Api service
        shopifyService = RetrofitProvider.createRetrofit(getContext()).create(ShopifyService.class);

        initViews();
        return view;
    }

    /**
     * The user must be loaded here, since getCount and both click handlers read currentUser.
     */
    private void initViews() {
        //get shared preferences and logged in user
        currentUser = new PreferenceManager(getContext()).getUser();
        //sets toolbar title
        mainShop.setToolbarTitle("More");
        //sets visibility of header bar buttons
        mainShop.backButtonStatus("disable");

        //Get unread notification count to show on notification bell icon
        getCount();
    }

    /**
     * get unread notification count
     */
    private void getCount() {
        mainShop.showProgress();

        // The user id must be a numeric string, or parseInt throws before the request is sent.
        notifySubscription = mainShop.makeUIObservable(shopifyService.getNotificationCount(Integer.parseInt(currentUser.getId())))
                .subscribe(count -> {
                    // A count of "0", after trimming, hides the badge; any other value is shown as
                    // it arrives.
                    if (count.getData().getCount().trim().equals("0")) {
                        notification.setVisibility(View.GONE);
                    } else {
                        notification.setVisibility(View.VISIBLE);
                        notification.setText(count.getData().getCount());
                    }
                    mainShop.hideProgress();
                }, error -> {
                    mainShop.hideProgress();

                });
    }

    /**
     * on click notification step to catch click event and go to next screen
     */
    @OnClick(R.id.layout_notification)
    void goToNotification() {
        // Only the "Visitor" role opens notifications; every other role gets the guest prompt.
        if (currentUser.getRoleName().equals("Visitor")) {
            mainShop.goToForwardActivity(Notification.class);
        } else {
            showGuestAlert();
        }
    }

    /**
     * on click my Orders step to catch click event and show previous orders
     */
    @OnClick(R.id.layout_my_orders)
    void goToMyOrders() {
        // The same role check as goToNotification, with the same prompt for other roles.
        if (currentUser.getRoleName().equals("Visitor")) {
            mainShop.goToForwardActivity(MyOrders.class);
        } else {
            showGuestAlert();
        }
    }

    /**
     * go back to main page, but it uses back press function
     */
    @OnClick(R.id.layout_back)
    void backToMain() {
        mainShop.onBackPressed();
    }

    /**
     * this function is used to show guest alert to restrict certain functions
     */
    private void showGuestAlert() {
        // Choosing login ends the current session; cancel only closes the dialog.
        mainShop.showConfirmationDialog(getString(R.string.app_name),
                getString(R.string.text_guest_message),
                getString(R.string.text_login),
                getString(R.string.text_cancel),
                new ConfirmDialog.OnClickConfirmationDialog() {
                    @Override
                    public void onPositiveButtonClick(ConfirmDialog confirmDialog) {
                        confirmDialog.dismiss();
                        mainShop.finishCurrentSession();
                    }

                    @Override
                    public void onNegativeClick(ConfirmDialog confirmDialog) {
                        confirmDialog.dismiss();
                    }
                }, R.color.blue_sapphire);
    }

    @Override
    public void onDestroy() {
        // The subscription is null when the view was never created, so it is checked before
        // disposing.
        if (notifySubscription != null)
            notifySubscription.dispose();
        super.onDestroy();
    }
}
