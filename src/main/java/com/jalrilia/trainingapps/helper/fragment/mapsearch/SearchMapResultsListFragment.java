/*
 * Shows map search results as a grid of VideoAdapter items, with 4 columns when the isTablet
 * boolean resource is true and 2 otherwise. onCreateView runs its setup once per fragment instance
 * and afterwards returns the cached binding's view. Setup gets MapSearchFragmentViewModel the same
 * way MapSearchFragment does and registers ResultsListObserver on its searchResults. It also adds
 * a ResultsListScrollListener that holds this fragment and the grid's layout manager. The public
 * paging fields are not changed by this class's own methods.
 */
package com.jalrilia.trainingapps.helper.fragment.mapsearch;

import com.jalrilia.trainingapps.helper.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.SearchMapResultsListFragmentBinding;
import unnamed.ResultsListObserver;
import app.analytics.LogDispatcher;
import unnamed.mf;
import unnamed.t15;
import unnamed.ti;
import unnamed.MapSearchFragmentViewModel;
import unnamed.ui;
import unnamed.VideoAdapter;
import unnamed.ResultsListScrollListener;

public final class SearchMapResultsListFragment extends Fragment {
    /**
     * Cached across view recreation because onDestroyView does not clear it.
     */
    public SearchMapResultsListFragmentBinding binding;
    /**
     * Page counter that starts at 1.
     */
    public int currentPage = 1;
    public boolean isLastPage;
    public boolean isLoading;
    /**
     * Declared as LinearLayoutManager but holds a GridLayoutManager, a subclass, and the same
     * instance is shared by the RecyclerView and the scroll listener.
     */
    public LinearLayoutManager searchResultsLayoutManager;
    public MapSearchFragmentViewModel viewModel;
    public VideoAdapter videosAdapter;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        t15.f(layoutInflater, "inflater");
        SearchMapResultsListFragmentBinding currentBinding = this.binding;
        // A null binding means this is the first call, so the full setup runs; otherwise the
        // existing view is returned unchanged.
        if (currentBinding == null) {
            ViewDataBinding inflated = mf.b(layoutInflater, R.layout.search_map_results_list_fragment, viewGroup, false);
            t15.b(inflated, "DataBindingUtil.inflate(…agment, container, false)");
            this.binding = (SearchMapResultsListFragmentBinding) inflated;
            ti viewModelInstance = new ui(requireActivity()).a(MapSearchFragmentViewModel.class);
            t15.b(viewModelInstance, "ViewModelProvider(requir…entViewModel::class.java)");
            this.viewModel = (MapSearchFragmentViewModel) viewModelInstance;
            // Span count comes from the isTablet resource, for example 4 on a tablet configuration
            // and 2 otherwise.
            this.searchResultsLayoutManager = new GridLayoutManager(requireContext(), getResources().getBoolean(R.bool.isTablet) ? 4 : 2);
            SearchMapResultsListFragmentBinding layoutBinding = this.binding;
            if (layoutBinding != null) {
                RecyclerView recyclerView = layoutBinding.resultsListRecyclerView;
                t15.b(recyclerView, "binding.resultsListRecyclerView");
                LinearLayoutManager linearLayoutManager = this.searchResultsLayoutManager;
                if (linearLayoutManager != null) {
                    recyclerView.setLayoutManager(linearLayoutManager);
                    // The adapter is tagged with origin MAP_SEARCH_RESULTS and created once per
                    // fragment instance.
                    this.videosAdapter = new VideoAdapter(VideoAdapter.Origin.MAP_SEARCH_RESULTS, false, null, false, true);
                    SearchMapResultsListFragmentBinding adapterBinding = this.binding;
                    if (adapterBinding != null) {
                        RecyclerView adapterRecyclerView = adapterBinding.resultsListRecyclerView;
                        t15.b(adapterRecyclerView, "binding.resultsListRecyclerView");
                        VideoAdapter videoAdapter = this.videosAdapter;
                        if (videoAdapter != null) {
                            adapterRecyclerView.setAdapter(videoAdapter);
                            MapSearchFragmentViewModel resultsViewModel = this.viewModel;
                            if (resultsViewModel != null) {
                                // This fragment is the lifecycle owner here, so updates keep
                                // arriving while the fragment is alive, not only while its
                                // view exists.
                                resultsViewModel.searchResults.e(this, new ResultsListObserver<>(this));
                                SearchMapResultsListFragmentBinding scrollBinding = this.binding;
                                if (scrollBinding != null) {
                                    RecyclerView scrollRecyclerView = scrollBinding.resultsListRecyclerView;
                                    LinearLayoutManager scrollLayoutManager = this.searchResultsLayoutManager;
                                    if (scrollLayoutManager != null) {
                                        // The listener receives this fragment and the exact layout
                                        // manager set on the RecyclerView, so it can read the
                                        // grid's position state and the public paging fields.
                                        scrollRecyclerView.addOnScrollListener(new ResultsListScrollListener(this, scrollLayoutManager));
                                        SearchMapResultsListFragmentBinding rootBinding = this.binding;
                                        if (rootBinding != null) {
                                            return rootBinding.f;
                                        }
                                        t15.k("binding");
                                        throw null;
                                    }
                                    t15.k("searchResultsLayoutManager");
                                    throw null;
                                }
                                t15.k("binding");
                                throw null;
                            }
                            t15.k("viewModel");
                            throw null;
                        }
                        t15.k("videosAdapter");
                        throw null;
                    }
                    t15.k("binding");
                    throw null;
                }
                t15.k("searchResultsLayoutManager");
                throw null;
            }
            t15.k("binding");
            throw null;
        } else if (currentBinding != null) {
            // Reuse path: no second adapter, observer or scroll listener is added.
            return currentBinding.f;
        } else {
            t15.k("binding");
            throw null;
        }
    }

    /**
     * Only calls super, leaving binding, adapter and layout manager in place for reuse.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Sets the analytics page name on every resume, before the fragment's own resume work.
        LogDispatcher.INSTANCE.setPage("Search map result fragment");
        super.onResume();
    }
}
