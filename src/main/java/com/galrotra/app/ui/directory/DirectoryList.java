/*
 * Shows a paged, searchable list of directory entries of one type inside a ShellActivity, loading
 * pages from DirectoryService. newInstance stores the type and search text as arguments.
 * onCreateView binds the views, builds the service and calls initViews, which sets the title,
 * wires pull-to-refresh and endless scrolling and requests page 1. resortListRequest is the single
 * loading path: it cancels any request still running, and on success it updates the count and
 * either builds the adapter or appends to it.
 */
package com.galrotra.app.ui.directory;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrotra.app.R;
import com.galrotra.app.adapter.EndlessRecyclerViewScrollListener;
import com.galrotra.app.api.DirectoryService;
import com.galrotra.app.api.NoNetworkException;
import com.galrotra.app.api.RetrofitProvider;
import com.galrotra.app.model.ApiError;
import com.galrotra.app.model.Directory;
import com.galrotra.app.ui.ShellActivity;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class DirectoryList extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

  /**
   * These Bundle keys are shared by newInstance and initViews.
   */
  private static final String ARG_TYPE = "type";
  private static final String ARG_SEARCH = "search";
  @BindView(R.id.directory_container)
  SwipeRefreshLayout directoryContainer;
  @BindView(R.id.directory_recycler_view)
  RecyclerView recyclerDirectoryList;
  @BindView(R.id.directory_count)
  TextView directoryCount;
  @BindView(R.id.error_message_view)
  TextView errorMessage;
  @BindView(R.id.no_results_image)
  ImageView noResultsImage;
  private DirectoryService directoryService;
  private DirectoryListAdapter listAdapter;
  private ShellActivity shellActivity;
  /**
   * This holds the last page received; null means nothing arrived since the last reset, which
   * decides whether RECORD_NOT_EXISTS shows the empty state.
   */
  private List<Directory> directoryList;
  private Disposable directorySubscription;
  /**
   * The type code is sent with every request; 1, 2 and 3 pick specific titles and search hints,
   * and any other value picks the accommodation ones.
   */
  private int type;
  /**
   * The search filter is sent with every request; a submitted query replaces it and clearing the
   * box empties it.
   */
  private String searchedName;
  /**
   * This stays true until a search is submitted; while it is true, emptying the search box does
   * not reload.
   */
  private boolean isFirstTime;

  public DirectoryList() {
    // Required empty public constructor
  }

  public static DirectoryList newInstance(int type, String searchText) {
    DirectoryList directoryList = new DirectoryList();
    Bundle args = new Bundle();
    args.putInt(ARG_TYPE, type);
    args.putString(ARG_SEARCH, searchText);
    directoryList.setArguments(args);
    return directoryList;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_directory_list, container, false);
    ButterKnife.bind(this, view);
    directoryService = RetrofitProvider.createRetrofit(getContext()).
        create(DirectoryService
            .class);
    //Keep a reference to the hosting Shell Activity
    Activity activity = getActivity();
    // shellActivity stays null for any other host, and the rest of this class calls it directly.
    if (activity instanceof ShellActivity) {
      shellActivity = (ShellActivity) activity;
    }
    initViews();
    return view;
  }

  private void initViews() {
    // getInt falls back to 0 and getString to null when a key is absent.
    type = getArguments().getInt(ARG_TYPE);
    searchedName = getArguments().getString(ARG_SEARCH);
    if (type == 1)
      shellActivity.setToolbarTitle(getString(R.string.text_resorts));
    else if (type == 2)
      shellActivity.setToolbarTitle(getString(R.string.text_guest_house));
    else if (type == 3)
      shellActivity.setToolbarTitle(getString(R.string.text_live_boards));
    else
      shellActivity.setToolbarTitle(getString(R.string.text_accommodation));
    isFirstTime = true;
    // A new view has a new recycler view, so the first page builds a new adapter for it.
    listAdapter = null;
    // Without this call onCreateOptionsMenu is not called, so no search field is added.
    setHasOptionsMenu(true);
    directoryContainer.setOnRefreshListener(this);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerDirectoryList.setLayoutManager(linearLayoutManager);
    recyclerDirectoryList.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
      @Override
      public void onLoadMore(int page, int totalItemsCount) {
        // The listener's page value is passed on one higher, so a page of 1 requests page 2; page
        // 1 itself is requested by initViews, search and refresh.
        resortListRequest(page + 1);
      }
    });
    shellActivity.setBannerAds("white", null);
    resortListRequest(1);
  }

  private void resortListRequest(int page) {
    // The empty-state views are hidden before every load, and the result callbacks show them again
    // if needed.
    shellActivity.showProgress();
    errorMessage.setVisibility(View.GONE);
    noResultsImage.setVisibility(View.GONE);
    // Each request asks for 10 items of the current type, filtered by searchedName. A newer
    // request disposes the one still running, so its stale rows are not appended.
    if (directorySubscription != null) {
      directorySubscription.dispose();
    }
    directorySubscription = shellActivity.makeUIObservable(directoryService
        .getDirectoryList(type, 10, page, searchedName))
        .subscribe(resorts -> {
          // This is stored before the adapter update, so a later RECORD_NOT_EXISTS can tell that a
          // page already arrived.
          directoryList = resorts.getData().getDirectories();
          // total arrives as a string and is parsed here; a non-numeric value throws before the
          // list is updated.
          setResults(Integer.parseInt(resorts.getData().getTotal()));
          createResortListOnSuccess(resorts.getData().getDirectories());
          directoryContainer.setRefreshing(false);
          shellActivity.hideProgress();
        }, error -> {
          directoryContainer.setRefreshing(false);
          shellActivity.hideProgress();
          if (error instanceof NoNetworkException) {
            // With no network, the retry asks again for the page that failed.
            shellActivity.noNetworkSnackBar(() -> resortListRequest(page));
          } else if (error instanceof ApiError) {
            ApiError apiError = (ApiError) error;
            // Codes not listed here do nothing beyond hiding the progress.
            switch (apiError.getErrorCode()) {
              case "AUTH_FAILED":
                shellActivity.logoutSnackBar();
                break;
              case "RECORD_NOT_EXISTS":
                // Only a failure before any page has arrived shows the empty state; running past
                // the last page after data arrived shows nothing.
                if (directoryList == null) {
                  errorMessage.setVisibility(View.VISIBLE);
                  noResultsImage.setVisibility(View.VISIBLE);
                }
                break;
              case "BAD_REQUEST":
                shellActivity.showSnackBar(getString(R.string.error_request), R.color.red_cinnabar);
                break;
              case "FAILED":
                shellActivity.showSnackBar(getString(R.string.error_request), R.color.red_cinnabar);
                break;
            }
          } else {
            shellActivity.showSnackBar(error.getMessage(), R.color.red_cinnabar);
          }
        });
  }

  private void setResults(int total) {
    String name;
    // A total of 25 gives "Showing 25 Results"; 1 and 0 both take the singular, for example
    // "Showing 0 Result".
    if (total > 1) {
      name = "Results";
    } else {
      name = "Result";
    }
    directoryCount.setText("Showing " + String.valueOf(total) + " " + name);
  }

  private void createResortListOnSuccess(List<Directory> resortList) {
    // The first page of a new view finds no adapter and builds one; later pages append to it.
    if (listAdapter == null && recyclerDirectoryList != null) {
      // A null or empty first page shows the empty state but still installs an adapter, so later
      // appends have one to use.
      if (resortList != null && resortList.size() != 0) {
        errorMessage.setVisibility(View.GONE);
        noResultsImage.setVisibility(View.GONE);
      } else {
        errorMessage.setVisibility(View.VISIBLE);
        noResultsImage.setVisibility(View.VISIBLE);
      }
      listAdapter = new DirectoryListAdapter(getContext(), resortList);
      recyclerDirectoryList.setAdapter(listAdapter);
    } else if (listAdapter != null) {
      // Only the new range is announced: with 10 rows shown and 10 arriving, rows 10 to 19 are
      // inserted.
      int previousItemCount = listAdapter.getItemCount();
      listAdapter.addNewItems(resortList);
      listAdapter.notifyItemRangeInserted(previousItemCount, resortList.size());
    }
    assert listAdapter != null;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.options_menu, menu);
    MenuItem searchMenuItem = menu.findItem(R.id.action_search);
    SearchView searchView = (SearchView) searchMenuItem.getActionView();
    ImageView searchClose = ButterKnife.findById(searchView, R.id.search_close_btn);
    SearchView.SearchAutoComplete searchTextArea = ButterKnife.findById(searchView, R.id.search_src_text);
    searchClose.setImageResource(R.drawable.ic_nav_close);
    searchView.setBackgroundColor(ContextCompat.getColor(shellActivity, R.color.white));
    if (type == 1)
      searchTextArea.setHint(R.string.text_search_resorts);
    else if (type == 2)
      searchTextArea.setHint(R.string.text_search_guest);
    else if (type == 3)
      searchTextArea.setHint(R.string.text_search_live);
    else
      searchTextArea.setHint(R.string.text_search_accommodation);
    searchTextArea.setHintTextColor(ContextCompat.getColor(shellActivity,
        R.color.gray_emperor));
    searchTextArea.setTextColor(ContextCompat.getColor(shellActivity,
        R.color.gray_emperor));
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String name) {
        // Queries under 3 characters after trimming are ignored, as are submits made before an
        // adapter exists; for example "  ab " trims to "ab" and is dropped.
        if (name.trim().length() >= 3) {
          if (listAdapter != null) {
            hideSoftKeyboard();
            directoryList = null;
            // The adapter is cleared rather than replaced, so the new page 1 is appended to it.
            listAdapter.clear();
            directoryCount.setText("");
            searchedName = name.trim();
            resortListRequest(1);
            // From now on, clearing the box reloads the unfiltered list.
            isFirstTime = false;
          }
        }
        return true;
      }

      @Override
      public boolean onQueryTextChange(String newText) {
        // Only a fully cleared box triggers a reload; other typing waits for submit.
        if (newText.trim().length() == 0) {
          if (!isFirstTime) {
            directoryList = null;
            if (listAdapter != null) {
              listAdapter.clear();
            }
            directoryCount.setText("");
            searchedName = "";
            resortListRequest(1);
          }
        }
        return false;
      }
    });
    super.onCreateOptionsMenu(menu, inflater);
  }

  //Hide virtual keyboard
  private void hideSoftKeyboard() {
    View view = getActivity().getCurrentFocus();
    if (view != null) {
      InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context
          .INPUT_METHOD_SERVICE);
      inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  @Override
  public void onRefresh() {
    // Refresh keeps directoryList and searchedName, so it reloads the current filter, and a
    // RECORD_NOT_EXISTS then does not show the empty state.
    if (listAdapter != null) {
      listAdapter.clear();
    }
    resortListRequest(1);
  }

  @Override
  public void onDestroy() {
    // Disposing the request stops a late result from touching this fragment's views as it is
    // destroyed.
    if (directorySubscription != null) {
      directorySubscription.dispose();
    }
    super.onDestroy();
  }
}
