/*
 * Shows the detail screen for one directory entry. It reads a name and id from the launching
 * intent and fetches the full details through a Retrofit service. From the result it fills the
 * summary, rating, banner gallery, map image and a four-page tab pager. The fetched details object
 * is the state the rest of the class shares: handlers that read it return early while it is still
 * null, so those buttons do nothing until a fetch succeeds. Tabs and pager are linked both ways,
 * and the fetch subscription is disposed when the activity is destroyed.
 */
package com.galrotra.app.ui.directory;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galrotra.app.R;
import com.galrotra.app.adapter.BannerAdapter;
import com.galrotra.app.api.DirectoryService;
import com.galrotra.app.api.NoNetworkException;
import com.galrotra.app.api.RetrofitProvider;
import com.galrotra.app.model.ApiError;
import com.galrotra.app.model.DirectoryDetails;
import com.galrotra.app.model.ResponseModel;
import com.galrotra.app.ui.BaseActivity;
import com.galrotra.app.ui.rating.RatingList;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;

import io.reactivex.disposables.Disposable;

import xyz.santeri.wvp.WrappingFragmentStatePagerAdapter;
import xyz.santeri.wvp.WrappingViewPager;

public class DirectoryDetail extends BaseActivity {
    @BindView(R.id.directory_detail_toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.book_now)
    ImageButton bookNowImage;
    @BindView(R.id.book_now_text)
    TextView bookNowText;
    @BindView(R.id.directory_details_text)
    TextView directoryDetail;
    @BindView(R.id.parent_layout)
    LinearLayout parentLayout;
    @BindView(R.id.rating_text)
    TextView ratingText;
    @BindView(R.id.directory_scroll)
    ScrollView scroll;
    @BindView(R.id.directory_images_view_pager)
    RollPagerView directoryImageViewPager;
    @BindView(R.id.viewpager)
    WrappingViewPager viewPager;
    @BindView(R.id.directory_tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.directory_map_view)
    ImageView mapView;
    @BindView(R.id.review_text)
    TextView reviewText;

    /**
     * Built once in onCreate and reused by every call to getResortDetail, including retries from
     * the no-network snackbar.
     */
    private DirectoryService directoryService;
    /**
     * Handle to the latest detail request; a retry replaces it, and onDestroy disposes it so
     * callbacks no longer reach views after teardown.
     */
    private Disposable directorySubscription;
    /**
     * Null until the first successful fetch; successDetail, showBanners and the tab pages all read
     * it, so it is assigned before any of them runs.
     */
    private DirectoryDetails directoryDetails;
    /**
     * Comes from the "directory_id" extra, or 0 when the extra is absent; it is used both for the
     * API call and for the ratings screen.
     */
    private int directoryId;
    /**
     * Created once and reused: each multi-number call reattaches it to a new dialog, and callNow
     * swaps its adapter on every press.
     */
    private ListView listView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directory_detail);
        // ButterKnife looks up the bound IDs in the inflated layout, so this has to follow
        // setContentView.
        ButterKnife.bind(this);

        // Must exist before initViews, because initViews starts the fetch that uses it.
        directoryService = RetrofitProvider.createRetrofit(this).create(DirectoryService.class);

        initViews();

    }

    @OnClick(R.id.avenger_text)
    void showDirectoryDetail() {
        if (directoryDetails == null || directoryDetails.getDescription() == null) {
            return;
        }
        // The dismiss method reference is passed as the close action, and the status bar height
        // goes to the dialog as well.
        DescriptionAlert alert = new DescriptionAlert(
                this, directoryDetails.getDescription(), DescriptionAlert::dismiss, getStatusBarHeight());
        alert.show();
        // This runs after show(), so the window exists; copying its current attributes and
        // overriding only width and height makes the dialog fill the screen.
        if (alert.getWindow() != null) {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alert.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            alert.getWindow().setAttributes(lp);
        }
    }

    @OnClick(R.id.directory_map_view)
    void showMap() {
        if (directoryDetails != null) {
            Intent mapsActivity = new Intent(this, MapsActivity.class);
            // Passing the whole details object as an extra requires DirectoryDetails to be
            // Serializable or Parcelable.
            mapsActivity.putExtra("resort_detail", directoryDetails);
            startActivity(mapsActivity);
        }
    }

    @OnClick(R.id.ratting)
    void showRatings() {
        // Needs only the id, so unlike the other handlers this works before the details arrive.
        Intent ratingActivity = new Intent(this, RatingList.class);
        ratingActivity.putExtra("resort_id", directoryId);
        startActivity(ratingActivity);
        overridePendingTransition(R.anim.animation, R.anim.animation2);
    }

    private void initViews() {
        // toolbar
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The framework title is hidden because the name is shown in the custom toolbarTitle
            // view instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        String resortName = getIntent().getStringExtra("directory_name");
        directoryId = getIntent().getIntExtra("directory_id", 0);
        toolbarTitle.setText(resortName);
        //tab icon
        setupTabIcons();

        // The colour for each position must match the colour initTabView gives the same page: 0
        // green, 1 red, 2 purple, 3 blue.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moving the pager here is the tab-to-pager half of the link; the page-change
                // listener added in initTabView handles pager-to-tab.
                viewPager.setCurrentItem(tab.getPosition());
                if (tab.getPosition() == 0) {
                    tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(DirectoryDetail.this, R.color.green_sushi));
                    tabScroll();
                } else if (tab.getPosition() == 1) {
                    tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(DirectoryDetail.this, R.color.red_amaranth));
                    tabScroll();
                } else if (tab.getPosition() == 2) {
                    tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(DirectoryDetail.this, R.color.purple_lilac));
                    tabScroll();
                } else if (tab.getPosition() == 3) {
                    tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(DirectoryDetail.this, R.color.blue_cerulean));
                    tabScroll();
                }


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tabScroll();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                tabScroll();
            }
        });

        // The request is asynchronous; listView is created right after and is ready long before
        // callNow can use it.
        getResortDetail();
        listView = new ListView(this);
        listView.setDivider(null);
        listView.setDividerHeight(0);
    }

    /**
     * ACTION_CALL dials at once and needs the CALL_PHONE permission; a SecurityException or a
     * missing handler activity ends up as an alert instead of a crash.
     */
    private void call(String number) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        try {
            callIntent.setData(Uri.parse("tel:" + number));
            startActivity(callIntent);
        } catch (Exception error) {
            showAlert(error.getMessage());
        }
    }

    /**
     * Opens the gallery preview at the given image index. It does nothing before the details have
     * loaded.
     */
    public void showResortPreview(int position) {
        if (directoryDetails == null) {
            return;
        }
        Intent resortPreview = new Intent(this, DirectoryPreview.class);
        resortPreview.putExtra("resort_detail", directoryDetails);
        resortPreview.putExtra("image_position", position);
        startActivity(resortPreview);
    }

    /**
     * Shows progress and subscribes to the detail request. On success the data is stored first,
     * then the text, banners and tabs are filled in that order, because all three read it. On
     * failure, a network error offers a retry that calls this method again. An ApiError maps its
     * code to a message, and any other error shows its own message.
     */
    final void getResortDetail() {
        showProgress();
        directorySubscription = makeUIObservable(directoryService.getDirectoryById(directoryId))
                .subscribe(
                        (ResponseModel<DirectoryDetails> resort) -> {
                            directoryDetails = resort.getData();
                            hideProgress();
                            successDetail();
                            showBanners();
                            initTabView();
                        },
                        error -> {
                            hideProgress();
                            if (error instanceof NoNetworkException) {
                        noNetworkSnackBar(parentLayout, this::getResortDetail);
                    } else if (error instanceof ApiError) {
                        ApiError apiError = (ApiError) error;
                        // Codes other than the four listed match no case and show nothing after
                        // progress is hidden.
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
                );
    }


    /**
     * Installed only after data arrives, because getItem reads directoryDetails when the adapter
     * creates each page.
     */
    private void initTabView() {
        viewPager.setAdapter(new WrappingFragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // Fixed at four to match the four tabs added in setupTabIcons.
                return 4;
            }

            @Override
            public Fragment getItem(int position) {
                DirectoryTabContainer container;
                switch (position) {
                    case 0:
                        container = DirectoryTabContainer.newInstance(directoryDetails.getAccommodation(),
                                "Accommodation",
                                R.color.green_sushi);
                        break;

                    case 1:
                        container = DirectoryTabContainer.newInstance(directoryDetails.getRestaurantBar(),
                                "Restaurant",
                                R.color.red_amaranth);
                        break;

                    case 2:
                        container = DirectoryTabContainer.newInstance(directoryDetails.getActivity(),
                                "Leisure",
                                R.color.purple_lilac);
                        break;

                    case 3:
                        container = DirectoryTabContainer.newInstance(directoryDetails.getService(),
                                "Special Services",
                                R.color.blue_cerulean);
                        break;

                    // With getCount at 4 the adapter only asks for positions 0 to 3, so this
                    // branch repeats page 0 only as a fallback.
                    default:
                        container = DirectoryTabContainer.newInstance(directoryDetails.getAccommodation(),
                                "Accommodation",
                                R.color.green_sushi);
                        break;
                }
                return container;

            }
        });

        if (tabLayout != null) {
            // Keeps the selected tab in step when the user swipes the pager.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        }
    }

    private void showBanners() {
        // The gallery is handed to the banner adapter along with a flag of 1; the point indicator
        // uses blue for the current image and gray for the others.
        BannerAdapter loopAdapter = new BannerAdapter(directoryImageViewPager, this);
        loopAdapter.setResortBannerImages(directoryDetails.getGallery(), 1);
        directoryImageViewPager.setHintView(new ColorPointHintView(
                this, Color.BLUE, Color.GRAY));
        directoryImageViewPager.setAdapter(loopAdapter);
        // Sets the banner animation duration to 3000 ms.
        directoryImageViewPager.setAnimationDurtion(3000);

        // The map preview is a plain image loaded from a URL; tapping it opens MapsActivity
        // through showMap.
        Glide.with(this)
                .load(directoryDetails.getMapUrl())
                .into(mapView);
    }

    private void successDetail() {

        // Without a booking URL the button is greyed out, and bookNow does nothing for the same
        // null.
        if (directoryDetails.getBookingDotComUrl() == null) {
            bookNowImage.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.gray_alto), PorterDuff.Mode.SRC_ATOP);
            bookNowText.setTextColor(ContextCompat.getColor(this, R.color.gray_alto));
        } else {
            bookNowImage.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.blue_sapphire), PorterDuff.Mode.SRC_ATOP);
        }
        ratingText.setText(String.valueOf(directoryDetails.getRating()));
        String readMore = "<font color='#2E4C98'> Read more...</font>";
        Spanned result = null;

        // Keeps at most the first 150 characters. For example, a 400-character summary keeps
        // indexes 0 to 149, and an 80-character one is kept whole.
        String limitDetails = directoryDetails.getSummary().substring(0, Math.min(directoryDetails.getSummary().length(), 150));

        // API 24 and later take a flags argument; the one-argument form is the pre-N call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(limitDetails + readMore, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(limitDetails + readMore);
        }
        directoryDetail.setText(result);
        // Builds text such as "12 Reviews" from a rater count of 12.
        reviewText.setText(directoryDetails.getRaters() + " Reviews");
    }


    /**
     * Each tab inflates its own view, because one view cannot sit in two tabs. The icon order must
     * match the page order in initTabView.
     */
    private void setupTabIcons() {

        View tabOne = getLayoutInflater().inflate(R.layout.custom_tab_icon, null);
        tabOne.findViewById(R.id.tab_icon).setBackgroundResource(R.drawable.ic_accommodation);
        tabLayout.addTab(tabLayout.newTab().setCustomView(tabOne));

        View tabTwo = getLayoutInflater().inflate(R.layout.custom_tab_icon, null);
        tabTwo.findViewById(R.id.tab_icon).setBackgroundResource(R.drawable.ic_restaurants);
        tabLayout.addTab(tabLayout.newTab().setCustomView(tabTwo));

        View tabThree = getLayoutInflater().inflate(R.layout.custom_tab_icon, null);
        tabThree.findViewById(R.id.tab_icon).setBackgroundResource(R.drawable.ic_leisure);
        tabLayout.addTab(tabLayout.newTab().setCustomView(tabThree));

        View tabFour = getLayoutInflater().inflate(R.layout.custom_tab_icon, null);
        tabFour.findViewById(R.id.tab_icon).setBackgroundResource(R.drawable.ic_special);
        tabLayout.addTab(tabLayout.newTab().setCustomView(tabFour));


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int id = item.getItemId();
        // All three IDs get the same handling, and android.R.id.home is the one the toolbar's up
        // arrow sends. Each goes back, finishes and plays the back transition.
        if (id == R.id.home) {
            onBackPressed();
            finish();
            overridePendingTransition(R.anim.back_in, R.anim.back_out);
            result = true;
        } else if (id == R.id.homeAsUp) {
            onBackPressed();
            finish();
            overridePendingTransition(R.anim.back_in, R.anim.back_out);
            result = true;
        } else if (id == android.R.id.home) {
            onBackPressed();
            finish();
            overridePendingTransition(R.anim.back_in, R.anim.back_out);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onDestroy() {
        if (directorySubscription != null) {
            directorySubscription.dispose();
        }
        super.onDestroy();
    }

    @OnClick(R.id.call_now)
    public void callNow() {

        // Cleared first, so an adapter from an earlier press does not linger when the guard below
        // returns.
        listView.setAdapter(null);

        if (directoryDetails == null || directoryDetails.getPhone() == null) {
            return;
        }

        // One row per phone number, using the custom row layout whose text view is list_item.
        ArrayAdapter<String> adaptor = new ArrayAdapter<>(this, R.layout.custom_dialog_list, R.id.list_item, directoryDetails.getPhone());

        listView.setAdapter(adaptor);


        // With several numbers the user picks one from a dialog, with exactly one it is dialled
        // directly, and with none nothing happens.
        if (listView.getAdapter().getCount() > 1) {

            listView.setOnItemClickListener((parent, view, position, id) -> {
                // The number is read back from the tapped row's text view, the same view the
                // adapter filled.
                TextView number = view.findViewById(R.id.list_item);
                call(number.getText().toString());
            });

            showListDialog();
        } else if (adaptor.getCount() == 1) {
            call(adaptor.getItem(0));
        }

    }

    @OnClick(R.id.booking_now)
    public void bookNow() {
        if (directoryDetails == null || directoryDetails.getBookingDotComUrl() == null) {
            return;
        }
        // The booking URL is used as stored, while visitSite adds a scheme.
        Uri uri = Uri.parse(directoryDetails.getBookingDotComUrl());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @OnClick(R.id.send_email)
    public void sendEmail() {
        if (directoryDetails == null || directoryDetails.getEmail() == null) {
            return;
        }
        // fromParts builds a mailto URI for the address; the subject is fixed, and the chooser
        // lets the user pick a mail app.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", directoryDetails.getEmail(), null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feel Maldives");
        startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    @OnClick(R.id.visit_site)
    public void visitSite() {
        if (directoryDetails == null || directoryDetails.getWebsite() == null) {
            return;
        }
        Uri uri = Uri.parse("http://" + directoryDetails.getWebsite());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void showListDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setCancelable(true);
        // A view that already has a parent cannot be added to another one, so the list is detached
        // from the previous dialog before it is reused.
        if (listView.getParent() != null) {
            ((ViewGroup) listView.getParent()).removeView(listView);
        }


        builder.setView(listView);


        AlertDialog dialog = builder.create();


        dialog.show();

    }

    /**
     * Scrolls the page to the bottom 200 ms after a tab event rather than at once, giving the
     * pager time to settle on the new page.
     */
    private void tabScroll() {
        // The handler is created on the calling thread, the UI thread for tab callbacks, so the
        // posted scroll runs there.
        final Handler handler = new Handler();
        new Thread(() -> {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                showSnackBar(parentLayout, e.getMessage(), R.color.red_cinnabar);
            }
            // The scroll is posted back because views may only be changed from the UI thread, not
            // from this worker thread.
            handler.post(() -> scroll.fullScroll(ScrollView.FOCUS_DOWN));
        }).start();

    }
}
