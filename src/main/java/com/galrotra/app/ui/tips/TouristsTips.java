/*
 * Shows tourism tips as a paged, pull-to-refresh list and opens a full-screen detail dialog when
 * an item is tapped. onCreateView binds the views, builds the service and keeps the host activity,
 * then initViews wires the listeners and asks for page 1. Each tipsRequest result reaches
 * createTipsList, which builds the adapter on the first page and appends to it after that. List
 * and detail requests share one CompositeDisposable, which onDestroy disposes. initViews and every
 * request use shellActivity directly, so the fragment expects a ShellActivity host.
 */
package com.galrotra.app.ui.tips;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrotra.app.R;
import com.galrotra.app.adapter.EndlessRecyclerViewScrollListener;
import com.galrotra.app.api.NoNetworkException;
import com.galrotra.app.api.RetrofitProvider;
import com.galrotra.app.api.TouristsService;
import com.galrotra.app.model.ApiError;
import com.galrotra.app.model.Guide;
import com.galrotra.app.model.ResponseModel;
import com.galrotra.app.model.TouristsResponse;
import com.galrotra.app.ui.ShellActivity;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class TouristsTips extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, TipsAdapter.TipsOnClickListener {

    @BindView(R.id.tips_recycler_view)
    RecyclerView recyclerTipsList;

    @BindView(R.id.tips_container)
    SwipeRefreshLayout tipsContainer;

    @BindView(R.id.error_message_view)
    TextView errorMessage;

    @BindView(R.id.no_results_image)
    ImageView noResultsImage;

    private TipsAdapter tipsAdapter;
    private TouristsService touristsService;
    /**
     * Holds only the guides of the latest successful page, not the whole list, and stays null
     * until a page arrives; the RECORD_NOT_EXISTS branch reads it to tell a first-page miss from a
     * later one.
     */
    private List<Guide> tipsList;
    private ShellActivity shellActivity;
    /**
     * Created with the fragment rather than the view; by RxJava rules, anything added after it is
     * disposed is disposed at once.
     */
    private CompositeDisposable touristsSubscription = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_tourists_tips, container, false);
        // Fills the four @BindView fields through TouristsTips_ViewBinding, which initViews and
        // the request callbacks need before they run.
        ButterKnife.bind(this, view);
        touristsService = RetrofitProvider.createRetrofit(getContext())
                .create(TouristsService.class);

        Activity activity = getActivity();
        if (activity instanceof ShellActivity) {
            shellActivity = (ShellActivity) activity;
        }
        initViews();
        return view;
    }

    /**
     * Initialize the views
     */
    private void initViews() {
        shellActivity.setToolbarTitle(getString(R.string.text_tips));

        tipsContainer.setOnRefreshListener(this);
        // A new view has a new recycler view, so the first page builds a new adapter for it.
        tipsAdapter = null;

        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerTipsList.setLayoutManager(linearLayoutManager);
        // The listener's page value is shifted by one before it is sent as the API page number.
        recyclerTipsList.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Triggered only when new data needs to be appended to the list
                tipsRequest(page + 1);
            }

        });
        shellActivity.setBannerAds("white", null);

        // The first page is requested as soon as the views are ready, with no wait for a swipe.
        tipsRequest(1);
    }

    /**
     * Request a page of tourism tips, ten per page
     */
    private void tipsRequest(int page) {
        // Both the success and the error callback hide the progress again.
        shellActivity.showProgress();

        // Clears any empty-state view left by an earlier request before the new result decides
        // whether to show it.
        errorMessage.setVisibility(View.GONE);
        noResultsImage.setVisibility(View.GONE);

        // Every request is kept, so onDestroy disposes each one still running.
        touristsSubscription.add(shellActivity.makeUIObservable(touristsService.getGuideList(10, page))
                .subscribe(tips -> {
                            // Overwritten rather than appended, so after page 3 this holds only
                            // page 3's guides.
                            tipsList = tips.getData().getGuides();
                            createTipsList(tips.getData().getGuides());
                            // Stops the swipe spinner on both outcomes; otherwise a
                            // pull-to-refresh would keep spinning.
                            tipsContainer.setRefreshing(false);
                            shellActivity.hideProgress();
                        },
                        error -> {
                            tipsContainer.setRefreshing(false);
                            shellActivity.hideProgress();
                            if (error instanceof NoNetworkException) {
                                // The retry asks again for the page that failed.
                                shellActivity.noNetworkSnackBar(() -> tipsRequest(page));
                            } else if (error instanceof ApiError) {
                                ApiError apiError = (ApiError) error;
                                // Codes not named here show nothing beyond hiding the progress and
                                // spinner.
                                switch (apiError.getErrorCode()) {
                                    case "AUTH_FAILED":
                                        shellActivity.logoutSnackBar();
                                        break;
                                    case "BAD_REQUEST":
                                        shellActivity.showSnackBar(getString(R.string.error_request),
                                                R.color.red_cinnabar);
                                        break;
                                    case "RECORD_NOT_EXISTS":
                                        // Shows the empty state only if no page has loaded yet;
                                        // when scrolling runs past the last page, the server's
                                        // RECORD_NOT_EXISTS finds tipsList set and is ignored.
                                        if (tipsList == null) {
                                            errorMessage.setVisibility(View.VISIBLE);
                                            noResultsImage.setVisibility(View.VISIBLE);
                                        }
                                        break;
                                    case "FAILED":
                                        shellActivity.showSnackBar(getString(R.string.error_request),
                                                R.color.red_cinnabar);
                                        break;
                                }
                            } else {
                                // Any other error shows its raw message.
                                shellActivity.showSnackBar(error.getMessage(), R.color.red_cinnabar);
                            }
                        }));
    }

    /**
     * Update the information to the adapter data
     */
    private void createTipsList(List<Guide> tips) {
        // When there is no adapter yet and the view is bound, this call builds the first one.
        if (tipsAdapter == null && recyclerTipsList != null) {
            // An empty or missing first page still installs an adapter, so later refreshes append
            // into it rather than re-running this check.
            if (tips == null || tips.size() == 0) {
                errorMessage.setVisibility(View.VISIBLE);
                noResultsImage.setVisibility(View.VISIBLE);
            } else {
                errorMessage.setVisibility(View.GONE);
                noResultsImage.setVisibility(View.GONE);
            }
            tipsAdapter = new TipsAdapter(tips != null ? tips : new ArrayList<>(), this);
            recyclerTipsList.setAdapter(tipsAdapter);
        } else if (tipsAdapter != null) {
            // Example: with 10 items shown and page 2 bringing 10 more, listeners are told of 10
            // items inserted at position 10.
            int previousItemCount = tipsAdapter.getItemCount();
            tipsAdapter.addNewItems(tips);
            // A later page with a null list adds nothing, so the range is then empty.
            tipsAdapter.notifyItemRangeInserted(previousItemCount, tipsAdapter.getItemCount() - previousItemCount);
        }
        assert tipsAdapter != null;
    }

    @Override
    public void onRefresh() {
        // The adapter is kept and only emptied, so the page-1 result takes the append branch of
        // createTipsList.
        if (tipsAdapter != null) {
            tipsAdapter.clear();
        }
        tipsRequest(1);
    }

    @Override
    public void onDestroy() {
        // Disposing cancels every list or detail request still running, so no callback touches the
        // fragment after it is gone.
        if (touristsSubscription != null) {
            touristsSubscription.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void showTipsDetails(int tipsId) {
        shellActivity.showProgress();
        // Kept beside any pending list request, so onDestroy disposes both.
        touristsSubscription.add(shellActivity.makeUIObservable(touristsService.getGuideById(tipsId))
                .subscribe(guide -> {
                            shellActivity.hideProgress();
                            showDetailAlert(guide.getData().getGuide());
                        },
                        error -> {
                            shellActivity.hideProgress();
                            if (error instanceof NoNetworkException) {
                                // The retry repeats the request for the same tip id.
                                shellActivity.noNetworkSnackBar(() -> showTipsDetails(tipsId));
                            } else if (error instanceof ApiError) {
                                ApiError apiError = (ApiError) error;
                                switch (apiError.getErrorCode()) {
                                    case "AUTH_FAILED":
                                        shellActivity.logoutSnackBar();
                                        break;
                                    // Unlike the list request, a missing record here is always
                                    // reported, since the user asked for one specific tip.
                                    case "RECORD_NOT_EXISTS":
                                        shellActivity.showSnackBar(getString(R.string.error_record_not_exists),
                                                R.color.red_cinnabar);
                                        break;
                                    case "BAD_REQUEST":
                                        shellActivity.showSnackBar(getString(R.string.error_request),
                                                R.color.red_cinnabar);
                                        break;
                                    case "FAILED":
                                        shellActivity.showSnackBar(getString(R.string.error_request),
                                                R.color.red_cinnabar);
                                        break;
                                }
                            } else {
                                shellActivity.showSnackBar(error.getMessage(), R.color.red_cinnabar);
                            }
                        }));
    }


    /**
     * Mount the alert to show the tip information
     * with the detailed information
     * @param  currentTip Information about tourism tip
     */
    private void showDetailAlert(Guide currentTip) {
        // The close action just dismisses the dialog; the status bar height is passed to the
        // dialog.
        TipsDetailAlert alert = new TipsDetailAlert(getContext(), currentTip,
                dialog -> dialog.dismiss(), shellActivity.getStatusBarHeight());
        alert.show();

        // getWindow can return null, so the resize is skipped then; attributes are copied first so
        // only width and height change, making the dialog fill the screen.
        if (alert.getWindow() != null) {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alert.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            alert.getWindow().setAttributes(lp);
        }
    }
}
