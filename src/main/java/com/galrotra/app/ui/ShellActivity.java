/*
 * Hosts the main screen: a drawer menu, a toolbar and one content container whose fragment is
 * swapped by loadMainContainer. onCreate binds the views, then initViews wires the drawer toggle,
 * the header views and the image options, and fills the header from stored user data; Home is
 * shown on a fresh start. The public methods set the toolbar title, the banner or background look
 * and snackbars on views shared by every fragment loaded here. Back needs two presses within two
 * seconds to leave.
 */
package com.galrotra.app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galrotra.app.R;
import com.galrotra.app.helpers.ConfirmDialog;
import com.galrotra.app.helpers.PreferenceManager;
import com.galrotra.app.model.User;
import com.galrotra.app.ui.about.AboutMaldives;
import com.galrotra.app.ui.about.ThingsToDo;
import com.galrotra.app.ui.contact.ContactUs;
import com.galrotra.app.ui.directory.DirectoryList;
import com.galrotra.app.ui.home.Home;
import com.galrotra.app.ui.login.Login;
import com.galrotra.app.ui.login.SignUp;
import com.galrotra.app.ui.profile.EditMyProfile;
import com.galrotra.app.ui.shop.SouvenirShop;
import com.galrotra.app.ui.tips.TouristsTips;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class ShellActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    @BindView(R.id.main_toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.nav_view)
    NavigationView navigationView;
    @BindView(R.id.main_app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.banner)
    ImageView banner_img;
    @BindView(R.id.banner_layout)
    RelativeLayout bannerLayout;
    @BindView(R.id.frame_container_system)
    FrameLayout mainFrame;
    @BindView(R.id.white_overlay)
    ImageView bannerOverlay;
    @BindView(R.id.profile_background_image)
    ImageView profileBackgroundImage;
    @BindView(R.id.about_background_image)
    ImageView aboutImage;
    /* private variables*/
    private ActionBarDrawerToggle toggle;
    private CircleImageView headerAvatar;
    private TextView headerUsername, headerUserEmail;
    /**
     * Options for the banner image: kept in the memory cache, the view is cleared before each
     * load, and one placeholder drawable is used while loading, for an empty address and on
     * failure.
     */
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private LinearLayout guestLayout;
    /**
     * Set by the first Back press and cleared by a delayed task two seconds later; while it is
     * true, Back exits.
     */
    private boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shell);
        // Binding must come before initViews, which uses the bound toolbar, drawer and navigation
        // view.
        ButterKnife.bind(this);
        initViews();
        // Home is loaded on a fresh start. On recreation the restored fragment stays on screen.
        if (savedInstanceState == null) {
            loadMainContainer(new Home());
        }
    }

    private void initViews() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);//hide default title

        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The stock indicator is turned off and a custom icon is used as the navigation button.
        // Because the built-in indicator is off, the click listener below has to open the drawer
        // itself.
        toggle.setDrawerIndicatorEnabled(false);//hide default drawer indicator.
        toggle.setHomeAsUpIndicator(R.drawable.ic_nav_blue);
        toggle.setToolbarNavigationClickListener(view -> drawer.openDrawer(GravityCompat.START));

        navigationView.setNavigationItemSelectedListener(this);
        // Header views live in the navigation view's first header, not in the activity layout, so
        // they are looked up by hand rather than bound by annotation.
        View headerView = navigationView.getHeaderView(0);
        headerUsername = ButterKnife.findById(headerView, R.id.header_user_name);
        headerUserEmail = ButterKnife.findById(headerView, R.id.header_user_email);
        guestLayout = ButterKnife.findById(headerView, R.id.guest_login_layout);
        TextView login = ButterKnife.findById(headerView, R.id.login_text_view);
        TextView signUp = ButterKnife.findById(headerView, R.id.signUp_text_view);
        headerAvatar = ButterKnife.findById(headerView, R.id.header_profile_image);
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.loading_dummy_bg)
                .showImageOnFail(R.drawable.loading_dummy_bg)
                .showImageOnLoading(R.drawable.loading_dummy_bg).build();
        drawer.addDrawerListener(toggle);
        // Matches the toggle to the drawer's current open or closed state, which can differ after
        // recreation.
        toggle.syncState();
        // Must run after the header lookups above, because it writes into those views.
        setUserProfile();


        //login button on click
        login.setOnClickListener(view -> goToBackActivity(Login.class));

        //signUp button on click
        signUp.setOnClickListener(view -> goToBackActivity(SignUp.class));
    }

    /**
     * setting user profile details
     */
    public void setUserProfile() {
        // The user is read once here, and the avatar click handler keeps this instance, so a role
        // change only takes effect when setUserProfile is called again.
        User currentUser = new PreferenceManager(this).getUser();
        String userProfile = new PreferenceManager(this).getProfileImage();
        // Role name "Visitor" shows the email and hides the login and sign-up row; any other role,
        // including another letter case of the same word, gets the reverse. A null role name
        // throws here.
        if (currentUser.getRoleName().equals("Visitor")) {
            guestLayout.setVisibility(View.GONE);//view visibility
            headerUserEmail.setVisibility(View.VISIBLE);
            headerUserEmail.setText(currentUser.getEmail());
        } else {
            headerUserEmail.setVisibility(View.GONE);
            guestLayout.setVisibility(View.VISIBLE);
        }
        // The name shown is first and last name joined by a space. With a null or empty last name,
        // e.g. first "Ana" and last "", only "Ana" is shown.
        if (currentUser.getLastName() != null && !currentUser.getLastName().isEmpty()) {
            headerUsername.setText(currentUser.getFirstName() + " " + currentUser.getLastName());
        } else {
            headerUsername.setText(currentUser.getFirstName());
        }
        // user profile image
        Glide.with(this).load(userProfile).centerCrop().into(headerAvatar);
        // Same role test as above: "Visitor" opens the profile editor in the content area, and
        // every other role gets the login prompt.
        headerAvatar.setOnClickListener(view -> {
            if (currentUser.getRoleName().equals("Visitor"))
                loadMainContainer(new EditMyProfile());
            else {
                showGuestAlert();
            }
        });
    }

    private void showGuestAlert() {
        // The positive button dismisses the dialog before calling finishCurrentSession from the
        // base class; the negative button only dismisses.
        showConfirmationDialog(getString(R.string.app_name), getString(R.string.text_guest_message), getString(R.string.text_login), getString(R.string.text_cancel), new ConfirmDialog.OnClickConfirmationDialog() {
            @Override
            public void onPositiveButtonClick(ConfirmDialog confirmDialog) {
                confirmDialog.dismiss();
                finishCurrentSession();
            }

            @Override
            public void onNegativeClick(ConfirmDialog confirmDialog) {
                confirmDialog.dismiss();
            }
        }, R.color.blue_sapphire);
    }

    /**
     * toolbar title
     *
     * @param toolbarTitle title text
     */
    public void setToolbarTitle(String toolbarTitle) {
        this.toolbarTitle.setText(toolbarTitle);
        // The colour is set again on every call, so a colour set elsewhere on this view is
        // overwritten.
        this.toolbarTitle.setTextColor(ContextCompat.getColor(this, R.color.blue_sapphire));
    }

    /**
     * method to load any fragment into the main container R.id.frame_container,
     * replacing the current fragment and closing the drawer.
     *
     * @param fragment fragment class
     */
    public void loadMainContainer(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.animation, R.anim.animation2);
        // replace removes whatever fragment is in frame_container. Nothing is added to the back
        // stack, so Back does not return to the old fragment and is handled by onBackPressed
        // below.
        fragmentTransaction.replace(R.id.frame_container, fragment);
        // commit runs later, not at once, and the support library throws if it is called after the
        // activity's state has been saved.
        fragmentTransaction.commit();
        closeDrawer();
    }

    private void closeDrawer() {
        drawer.closeDrawer(GravityCompat.START);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Each menu id loads a new fragment instance, even when that screen is already showing.
        // The three directory entries share DirectoryList and differ only in the number passed,
        // with an empty string as the second argument.
        switch (id) {
            case R.id.nav_home:
                loadMainContainer(new Home());
                break;
            case R.id.nav_resorts:
                loadMainContainer(DirectoryList.newInstance(1, ""));
                break;
            case R.id.nav_guest:
                loadMainContainer(DirectoryList.newInstance(2, ""));
                break;
            case R.id.nav_live_boards:
                loadMainContainer(DirectoryList.newInstance(3, ""));
                break;
            case R.id.nav_souvenir:
                loadMainContainer(new SouvenirShop());
                break;
            case R.id.nav_things_to_do:
                loadMainContainer(new ThingsToDo());
                break;
            case R.id.nav_tips:
                loadMainContainer(new TouristsTips());
                break;
            case R.id.nav_about:
                loadMainContainer(new AboutMaldives());
                break;
            case R.id.nav_contact:
                loadMainContainer(new ContactUs());
                break;
        }
        // Returning true marks the item as selected in the drawer, also for ids with no case
        // above, which load nothing.
        return true;
    }

    /**
     * setting banner ads , white and transparent colors
     *
     * @param status  status
     * @param adImage image url
     */
    public void setBannerAds(String status, String adImage) {
        // status must not be null, because a switch on a null String throws. Every branch hides
        // both background images, so calling this after setMainBackground undoes that call.
        switch (status) {
            case "banner":
                // Zero elevation removes the toolbar shadow over the banner.
                if (getSupportActionBar() != null) getSupportActionBar().setElevation(0);
                toggle.setHomeAsUpIndicator(R.drawable.ic_nav_blue);
                mainFrame.setBackgroundResource(R.color.white);// main background colour
                profileBackgroundImage.setVisibility(View.GONE);// background image hidden
                bannerLayout.setVisibility(View.VISIBLE);
                aboutImage.setVisibility(View.GONE);
                banner_img.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = banner_img.getLayoutParams(); //Changes the height to the specified *pixels*
                // The banner is as tall as the status bar plus the action bar; e.g. 24 px and 56
                // px give 80 px. Changing the params alone does not resize the view, hence
                // requestLayout below.
                params.height = getStatusBarHeight() + getActionBarHeight();
                banner_img.setAdjustViewBounds(true);
                banner_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                banner_img.requestLayout();
                bannerOverlay.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams overlay_params = bannerOverlay.getLayoutParams(); //Changes the height to the specified *pixels*
                // The overlay gets the same height, so it covers the banner exactly.
                overlay_params.height = getStatusBarHeight() + getActionBarHeight();
                bannerOverlay.setAdjustViewBounds(true);
                bannerOverlay.setScaleType(ImageView.ScaleType.CENTER_CROP);
                bannerOverlay.requestLayout();
                appBarLayout.setBackgroundResource(R.color.white_glass);
                // The image is loaded after sizing. A null or empty adImage shows the placeholder
                // from options.
                imageLoader.displayImage(adImage, banner_img, options);
                break;
            case "white":
                toggle.setHomeAsUpIndicator(R.drawable.ic_nav_blue);
                mainFrame.setBackgroundResource(R.color.white);// main background colour
                profileBackgroundImage.setVisibility(View.GONE);// background image hidden
                bannerLayout.setVisibility(View.GONE);
                aboutImage.setVisibility(View.GONE);
                banner_img.setVisibility(View.GONE);
                bannerOverlay.setVisibility(View.GONE);
                appBarLayout.setBackgroundResource(R.color.white);
                break;
            case "transparent":
                // Only this style switches to the white menu icon, and it leaves the mainFrame
                // background unchanged.
                toggle.setHomeAsUpIndicator(R.drawable.ic_nav_white);
                profileBackgroundImage.setVisibility(View.GONE);// background image hidden
                bannerLayout.setVisibility(View.GONE);
                aboutImage.setVisibility(View.GONE);
                banner_img.setVisibility(View.GONE);
                bannerOverlay.setVisibility(View.GONE);
                appBarLayout.setBackgroundResource(R.color.white_glass);
                break;
            default:
                // Any other status only hides the banner and the images; the toggle icon, app bar
                // colour and frame background keep their previous values.
                bannerLayout.setVisibility(View.GONE);
                banner_img.setVisibility(View.GONE);
                bannerOverlay.setVisibility(View.GONE);
                aboutImage.setVisibility(View.GONE);
                profileBackgroundImage.setVisibility(View.GONE);
        }
    }

    /**
     * method to set background image for whole activity
     *
     * @param backgroundImage 1 for profile image, 2 for about image, otherwise a drawable resource
     */
    public void setMainBackground(int backgroundImage) {
        // Shown for values 1 and 2; the last branch hides it again.
        bannerLayout.setVisibility(View.VISIBLE);
        // Values 1 and 2 only turn an image on and neither hides the other, so a call with 1 and
        // then 2 leaves both visible until setBannerAds runs.
        if (backgroundImage == 1) {
            mainFrame.setBackgroundResource(R.color.white);// main background colour
            profileBackgroundImage.setVisibility(View.VISIBLE);// background image visible
        } else if (backgroundImage == 2) {
            mainFrame.setBackgroundResource(R.color.white);// main background colour
            aboutImage.setVisibility(View.VISIBLE);
        } else {
            bannerLayout.setVisibility(View.GONE);
            // Any other value is used as a resource id, so it must name a drawable or colour; e.g.
            // R.color.white gives a plain white frame.
            mainFrame.setBackgroundResource(backgroundImage);// main background colour
        }
    }

    /**
     * Each snackbar wrapper passes mainFrame to the base-class method, so the messages attach to
     * the content area.
     */
    public void noNetworkSnackBar(SnackBarAction snackBarAction) {
        noNetworkSnackBar(mainFrame, snackBarAction);
    }

    public void showSnackBar(String message, int color) {
        showSnackBar(mainFrame, message, color);
    }

    public void logoutSnackBar() {
        logoutSnackBar(mainFrame);
    }

    @Override
    public void onBackPressed() {
        // A second press within the window calls the default handler. With nothing on the fragment
        // back stack, that finishes the activity.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // The Handler uses this thread's looper, the UI thread. After 2000 ms the flag clears,
            // and the next press only shows the toast again.
            new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
        }
    }


}
