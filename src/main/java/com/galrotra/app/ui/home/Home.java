/*
 * Builds the home screen: it binds the layout, creates the Retrofit services and starts four
 * requests. Those requests load banner images, a directory list for the horizontal carousel, an
 * advertisement URL and a splash-screen refresh. Each subscription is routed through the host
 * ShellActivity's makeUIObservable and collected in one CompositeDisposable. The three visible
 * loads share one error scheme: a no-network error offers a snackbar whose retry re-runs the same
 * method, an ApiError is switched on its code, and anything else shows its message. A search
 * action opens DirectoryList with the submitted query, and the shared toolbar's background follows
 * the keyboard and the pause/resume cycle.
 */
package com.galrotra.app.ui.home;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrotra.app.R;
import com.galrotra.app.adapter.BannerAdapter;
import com.galrotra.app.api.DirectoryService;
import com.galrotra.app.api.HomeService;
import com.galrotra.app.api.NoNetworkException;
import com.galrotra.app.api.RetrofitProvider;
import com.galrotra.app.helpers.ImageDownloader;
import com.galrotra.app.helpers.PreferenceManager;
import com.galrotra.app.model.ApiError;
import com.galrotra.app.model.DirectoryResponse;
import com.galrotra.app.model.HomeResponse;
import com.galrotra.app.model.ResponseModel;
import com.galrotra.app.model.SplashResponse;
import com.galrotra.app.ui.ShellActivity;
import com.galrotra.app.ui.about.AboutUs;
import com.galrotra.app.ui.directory.DirectoryList;
import com.galrotra.app.ui.shop.SouvenirShop;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.rw.keyboardlistener.KeyboardUtils;
import com.takusemba.multisnaprecyclerview.MultiSnapRecyclerView;

import io.reactivex.disposables.CompositeDisposable;

public class Home extends Fragment implements SearchView.OnQueryTextListener {
    private MenuItem searchMenuItem;

    @BindView(R.id.directory_recycler_view)
    MultiSnapRecyclerView recyclerResortList;
    @BindView(R.id.view_pager) RollPagerView mLoopViewPager;
    @BindView(R.id.no_data_banner) ImageView noDataBanner;
    @BindView(R.id.no_resort_banner) ImageView noResort;

    /**
     * Rebuilt on every successful favourites load; null until the first one succeeds.
     */
    private ResortsAdapter resortsAdapter;
    private BannerAdapter bannerAdapter;
    private HomeService homeService;
    private int deviceWidth;
    /**
     * Every request adds its subscription here, so onDestroy disposes each one still running.
     */
    private CompositeDisposable homeSubscription = new CompositeDisposable();
    private DirectoryService directoryService;
    private Toolbar toolbar;
    private ImageDownloader imageDownloader;
    private PreferenceManager manager;
    /**
     * Set only when the host activity is a ShellActivity, yet initViews and every request call it
     * directly, so the host must be a ShellActivity.
     */
    private ShellActivity shellActivity;
    private KeyboardUtils.SoftKeyboardToggleListener keyboardListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);

        // Each service comes from its own call to RetrofitProvider.createRetrofit for this
        // context.
        homeService = RetrofitProvider.createRetrofit(getContext()).create(HomeService.class);
        directoryService = RetrofitProvider.createRetrofit(getContext()).create(DirectoryService.class);
        manager = new PreferenceManager(getContext());

        // The toolbar belongs to the activity, not this fragment's view, so it is looked up on the
        // activity.
        toolbar = getActivity().findViewById(R.id.main_toolbar);
        imageDownloader = new ImageDownloader(getContext());

        Activity activity = getActivity();
        if(activity instanceof ShellActivity){
            shellActivity = (ShellActivity) activity;
        }

        // initViews must run before the requests: the banner success handler uses bannerAdapter
        // and the favourites handler uses deviceWidth, both set there.
        initViews();
        getBannerImages();
        getFavouriteList();
        getAdvertisement();
        // The splash refresh shows no progress and reports no errors, unlike the three loads
        // before it.
        updateInBackground();

        // The toolbar turns solid white while the keyboard is open. When the keyboard closes, the
        // search action collapses and the toolbar goes back to translucent. onDestroy removes it.
        KeyboardUtils.addKeyboardToggleListener(getActivity(), keyboardListener = isVisible -> {
            if(toolbar != null){
                if (isVisible){
                    toolbar.setBackgroundColor(ContextCompat.getColor(shellActivity, R.color.white));
                } else{
                    if(searchMenuItem != null){
                        searchMenuItem.collapseActionView();
                    }
                    toolbar.setBackgroundColor(ContextCompat.getColor(shellActivity, R.color.white_glass));
                }
            }
        });

        return view;
    }

    private void initViews() {
        // An empty title leaves the toolbar free for the banner and search action;
        // setHasOptionsMenu is what makes onCreateOptionsMenu get called.
        shellActivity.setToolbarTitle("");
        setHasOptionsMenu(true);

        deviceWidth = shellActivity.getScreenWidth();

        bannerAdapter = new BannerAdapter(mLoopViewPager, getContext());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerResortList.setLayoutManager(linearLayoutManager);
        recyclerResortList.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * On success the ad image URL is handed to the shell under the key "banner". ApiError codes
     * other than the three listed fall through the switch and show nothing.
     */
    final void getAdvertisement(){
        shellActivity.showProgress();
        homeSubscription.add(shellActivity.makeUIObservable(homeService.getAdvertisement())
                .subscribe(adv -> {
                    shellActivity.hideProgress();
                    shellActivity.setBannerAds("banner", adv.getData().getAdvertisement().getAdImageUrl());
                }, error -> {
                    shellActivity.hideProgress();
                    if(error instanceof NoNetworkException){
                        shellActivity.noNetworkSnackBar(this::getAdvertisement);
                    } else if(error instanceof ApiError){
                        ApiError apiError = (ApiError) error;
                        switch (apiError.getErrorCode()){
                            case "AUTH_FAILED":
                                shellActivity.logoutSnackBar();
                                break;
                            case "RECORD_NOT_EXISTS":
                                shellActivity.showSnackBar(getString(R.string.error_record_not_exists), R.color.red_cinnabar);
                                break;
                            case "BAD_REQUEST":
                                shellActivity.showSnackBar(getString(R.string.error_request), R.color.red_cinnabar);
                                break;
                        }
                    } else {
                        shellActivity.showSnackBar(error.getMessage(), R.color.red_cinnabar);
                    }
                }));
    }


    /**
     * On success the pager is shown and the placeholder hidden before the adapter receives the
     * banners. The adapter is then attached, with blue/gray page dots and a 3000 animation
     * duration passed to setAnimationDurtion.
     */
    final void getBannerImages(){
        shellActivity.showProgress();
        homeSubscription.add(shellActivity.makeUIObservable(homeService.getHomeBanners())
                .subscribe(resp -> {
                    mLoopViewPager.setVisibility(View.VISIBLE);
                    noDataBanner.setVisibility(View.GONE);

                    bannerAdapter.setHomeBannerImages(resp.getData().getHomeBanner());
                    mLoopViewPager.setAdapter(bannerAdapter);
                    mLoopViewPager.setHintView(new ColorPointHintView(getContext(), Color.BLUE, Color.GRAY));
                    mLoopViewPager.setAnimationDurtion(3000);

                    shellActivity.hideProgress();
                }, error -> {
                    shellActivity.hideProgress();
                    if(error instanceof NoNetworkException){
                        shellActivity.noNetworkSnackBar(this::getBannerImages);
                    } else if(error instanceof ApiError){
                        ApiError apiError = (ApiError) error;
                        switch (apiError.getErrorCode()){
                            case "AUTH_FAILED":
                                shellActivity.logoutSnackBar();
                                break;
                            case "RECORD_NOT_EXISTS":
                                // No banners: the pager is swapped for the no-data placeholder
                                // image.
                                mLoopViewPager.setVisibility(View.GONE);
                                noDataBanner.setVisibility(View.VISIBLE);
                                shellActivity.showSnackBar(getString(R.string.no_data_banner), R.color.red_cinnabar);
                                break;
                            case "BAD_REQUEST":
                                shellActivity.showSnackBar(getString(R.string.error_request), R.color.red_cinnabar);
                                break;
                        }
                    } else {
                        shellActivity.showSnackBar(error.getMessage(), R.color.red_cinnabar);
                    }
                }));
    }

    /**
     * Requests the directory list with fixed arguments. On success the no-resort image is hidden
     * and a new ResortsAdapter is built from the returned directories and the screen size.
     */
    final void getFavouriteList() {
        shellActivity.showProgress();
        homeSubscription.add(shellActivity.makeUIObservable(directoryService.getDirectoryList(5, 8, 1, ""))
                .subscribe(favourite -> {
                    noResort.setVisibility(View.GONE);
                    resortsAdapter = new ResortsAdapter(getContext(), favourite.getData().getDirectories(), deviceWidth, shellActivity.getScreenHeight());
                    recyclerResortList.setAdapter(resortsAdapter);
                    shellActivity.hideProgress();
                    recyclerResortList.setVisibility(View.VISIBLE);
                }, error -> {
                    shellActivity.hideProgress();
                    if(error instanceof NoNetworkException){
                        shellActivity.noNetworkSnackBar(this::getFavouriteList);
                    } else if(error instanceof ApiError){
                        ApiError apiError = (ApiError) error;
                        switch (apiError.getErrorCode()){
                            case "AUTH_FAILED":
                                shellActivity.logoutSnackBar();
                                break;
                            case "RECORD_NOT_EXISTS":
                                // The no-resort image is shown, but the carousel's visibility is
                                // left as it was.
                                noResort.setVisibility(View.VISIBLE);
                                shellActivity.showSnackBar(getString(R.string.no_data_feature), R.color.red_cinnabar);
                                break;
                            case "BAD_REQUEST":
                                shellActivity.showSnackBar(getString(R.string.error_request), R.color.red_cinnabar);
                                break;
                            // FAILED gets the same message as BAD_REQUEST.
                            case "FAILED":
                                shellActivity.showSnackBar(getString(R.string.error_request), R.color.red_cinnabar);
                                break;
                        }
                    } else {
                        shellActivity.showSnackBar(error.getMessage(), R.color.red_cinnabar);
                    }
                }));
        // This runs right after subscribing, not in a callback. It attaches whatever adapter an
        // earlier successful load left, which is null on the first call; the success handler later
        // sets the fresh one.
        recyclerResortList.setAdapter(resortsAdapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.options_menu, menu);
        // Stored so the keyboard listener can collapse the search view when the keyboard hides.
        searchMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();

        // The close icon and the text field are reached through the support SearchView's internal
        // ids to restyle them.
        ImageView searchClose = ButterKnife.findById(searchView, R.id.search_close_btn);
        SearchView.SearchAutoComplete searchTextArea = ButterKnife
                .findById(searchView, R.id.search_src_text);

        searchClose.setImageResource(R.drawable.ic_nav_close);
        searchTextArea.setHint(R.string.text_search_accommodation);
        searchTextArea.setHintTextColor(ContextCompat.getColor(shellActivity, R.color.gray_chalice));
        searchTextArea.setTextColor(ContextCompat.getColor(shellActivity, R.color.gray_emperor));

        searchView.setOnQueryTextListener(this);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // A submitted query replaces the main container with a DirectoryList for that query;
        // returning true marks the submit as handled.
        shellActivity.loadMainContainer(DirectoryList.newInstance(0, query));
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves typing to SearchView's default handling; nothing is searched
        // until submit.
        return false;
    }

    private void updateInBackground(){
        updateSplashScreen();
    }

    /**
     * Asks for the xxhdpi splash. Only when checkLatestUpdates returns true for the image path and
     * the .Splash/SplashScreen target is the splash data saved to preferences and its image
     * written to disk, with the save done before the download starts.
     */
    private void updateSplashScreen() {
        homeSubscription.add(shellActivity.makeUIObservable(homeService.getSplashScreen("xxhdpi"))
                .subscribe(success -> {
                    String directory = ".Splash";
                    String file = "SplashScreen";
                    String description = "Updating splash screen";

                    if (imageDownloader.checkLatestUpdates(success.getData().getSplash().getImagePath(), directory, file)) {
                        manager.putSplash(success.getData().getSplash());
                        imageDownloader.writeToDisk(success.getData().getSplash().getImageUrl(), directory, file, description);
                    }
                }, error -> {
                    // splash update failures are ignored
                }));
    }

    @Override
    public void onDestroy() {
        // Removing the listener stops keyboard events from reaching this fragment after it is
        // gone. Disposing cancels pending requests so their callbacks no longer touch views.
        KeyboardUtils.removeKeyboardToggleListener(keyboardListener);
        if(homeSubscription != null){
            homeSubscription.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The toolbar is reset to translucent and then nulled, so the keyboard listener's null
        // check skips toolbar changes while paused.
        toolbar.setBackgroundColor(ContextCompat.getColor(shellActivity, R.color.white_glass));
        toolbar = null;
        super.onPause();
    }

    @Override
    public void onResume() {
        // Looked up again because onPause cleared it.
        toolbar = getActivity().findViewById(R.id.main_toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(shellActivity, R.color.white_glass));
        super.onResume();
    }

    @OnClick(R.id.about_layout)
    void openAboutUs(){
        shellActivity.loadMainContainer(new AboutUs());
    }

    @OnClick(R.id.button_shop_now)
    void openShopNow(){
        shellActivity.loadMainContainer(new SouvenirShop());
    }
}
