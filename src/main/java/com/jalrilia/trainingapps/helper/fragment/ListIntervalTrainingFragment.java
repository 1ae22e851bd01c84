/*
 * Shows interval training programs in a grid that requests them page by page. onCreateView
 * inflates the layout once, builds the grid through setupRecyclerView, requests the current page
 * through loadIntervalPrograms and adds an IntervalProgramsScrollListener. The listener appends
 * every loaded page to intervalPrograms. On page 1 it rebuilds the grid and replaces the scroll
 * listener, so the one-column empty layout becomes the multi-column layout. On a later page it
 * diffs the adapter's items against the list and marks the end when the page is empty. page is
 * passed into each request but is never advanced here.
 */
package com.jalrilia.trainingapps.helper.fragment;

import com.jalrilia.trainingapps.helper.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.analytics.LogDispatcher;
import unnamed.IntervalProgramAdapter;
import unnamed.IntervalProgramsScrollListener;
import unnamed.ProgramsCallback;
import unnamed.ProgramsDiffCallback;
import unnamed.ProgramsRequest;
import unnamed.ProgramsResponseCallback;
import unnamed.ProgramsServiceInitializer;
import unnamed.TrainingProgram;
import unnamed.fn;
import unnamed.mn;
import unnamed.t15;
import unnamed.yt4;

public final class ListIntervalTrainingFragment extends Fragment {
    public boolean hasReachedEnd;
    public boolean isLoading;
    /**
     * Null until setupRecyclerView runs while the fragment is attached to a context; after that it
     * is rebuilt on every such call.
     */
    public GridLayoutManager layoutManager;
    public final int pageSize;
    public int page;
    public View rootView;
    public final ProgramsCallback listener;
    /**
     * Holds every program loaded so far, across all pages.
     */
    public List<TrainingProgram> intervalPrograms;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        t15.f(layoutInflater, "inflater");
        View view = this.rootView;
        // Returning the cached view avoids a second load and a second scroll listener.
        if (view != null) {
            return view;
        }
        this.rootView = layoutInflater.inflate(R.layout.fragment_interval_training_program, viewGroup, false);
        // The grid is built before the load, so the empty-state layout shows until data arrives.
        setupRecyclerView();
        loadIntervalPrograms();
        RecyclerView recyclerView = (RecyclerView) this.rootView.findViewById(R.id.intervalTrainingRecyclerView);
        // A layout manager is always present here, because setupRecyclerView throws when it cannot
        // set one.
        if (recyclerView != null) {
            GridLayoutManager gridLayoutManager = this.layoutManager;
            if (gridLayoutManager != null) {
                recyclerView.addOnScrollListener(new IntervalProgramsScrollListener(this, gridLayoutManager));
            } else {
                t15.k("intervalLayoutManager");
                throw null;
            }
        }
        return this.rootView;
    }

    @Override
    public void onResume() {
        LogDispatcher.INSTANCE.setPage("List interval fragment");
        super.onResume();
    }

    public final void loadIntervalPrograms() {
        // The request is tied to listener and to the current page, and programType selects
        // interval programs.
        ProgramsRequest request = new ProgramsRequest(this.listener, this.page);
        request.programType = "interval-programs";
        // service and callback are set on the request before execute is called.
        request.service = yt4.a(new ProgramsServiceInitializer<>(request));
        request.callback = new ProgramsResponseCallback(request);
        request.execute();
    }

    public final void setupRecyclerView() {
        if (getContext() != null && isAdded()) {
            // The column count comes from the data and the device: an empty list gives 1 column
            // for the empty state, and 5 programs give 3 columns on a tablet and 2 on a phone.
            this.layoutManager = this.intervalPrograms.isEmpty() ? new GridLayoutManager(getContext(), 1) : getResources().getBoolean(R.bool.isTablet) ? new GridLayoutManager(getContext(), 3) : new GridLayoutManager(getContext(), 2);
        }
        ((RecyclerView) this.rootView.findViewById(R.id.intervalTrainingRecyclerView)).setAdapter(new IntervalProgramAdapter(this.intervalPrograms));
        // A new adapter over intervalPrograms is set on every call, and its empty-state flag
        // follows whether the list is empty.
        RecyclerView.Adapter adapter = ((RecyclerView) this.rootView.findViewById(R.id.intervalTrainingRecyclerView)).getAdapter();
        if (adapter != null) {
            ((IntervalProgramAdapter) adapter).showEmptyState = this.intervalPrograms.isEmpty();
        }
        RecyclerView recyclerView = (RecyclerView) this.rootView.findViewById(R.id.intervalTrainingRecyclerView);
        GridLayoutManager gridLayoutManager = this.layoutManager;
        // If the fragment is not attached and no earlier call built a layout manager, execution
        // reaches the else branch, which throws.
        if (gridLayoutManager != null) {
            recyclerView.setLayoutManager(gridLayoutManager);
        } else {
            t15.k("intervalLayoutManager");
            throw null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public ListIntervalTrainingFragment() {
        this.intervalPrograms = new ArrayList<>();
        this.pageSize = 1;
        this.page = 1;
        this.listener = new ProgramsCallback() {
            @Override
            public void onProgramsLoaded(List<TrainingProgram> data) {
                t15.f(data, "data");
                // The page is appended first, so both branches below work with the full list.
                ListIntervalTrainingFragment.this.intervalPrograms.addAll(data);
                ListIntervalTrainingFragment fragment = ListIntervalTrainingFragment.this;
                // On page 1, setupRecyclerView builds a new grid and adapter now that programs
                // exist, and the old scroll listeners are cleared so that only one listener, bound
                // to the new layout manager, stays on the list.
                if (fragment.page == 1) {
                    fragment.setupRecyclerView();
                    RecyclerView grid = (RecyclerView) fragment.rootView.findViewById(R.id.intervalTrainingRecyclerView);
                    grid.clearOnScrollListeners();
                    grid.addOnScrollListener(new IntervalProgramsScrollListener(fragment, fragment.layoutManager));
                } else {
                    // An empty later page marks the end, but the diff below still runs.
                    if (data.isEmpty()) {
                        ListIntervalTrainingFragment.this.hasReachedEnd = true;
                    }
                    RecyclerView recyclerView = (RecyclerView) ListIntervalTrainingFragment.this.rootView.findViewById(R.id.intervalTrainingRecyclerView);
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (adapter != null) {
                        IntervalProgramAdapter programAdapter = (IntervalProgramAdapter) adapter;
                        List<TrainingProgram> newList = ListIntervalTrainingFragment.this.intervalPrograms;
                        // The empty-state flag is refreshed from the full list before the diff is
                        // dispatched.
                        programAdapter.showEmptyState = newList.isEmpty();
                        // Dispatch the difference between the adapter's items and the new list
                        mn.a(new ProgramsDiffCallback(programAdapter.items, newList)).a(new fn(programAdapter));
                    }
                }
            }

            @Override
            public void onError() {
                // The error can arrive after the fragment is detached, and then no toast is shown.
                if (ListIntervalTrainingFragment.this.getContext() != null
                        && ListIntervalTrainingFragment.this.isAdded()) {
                    // A duration of 1 is Toast.LENGTH_LONG.
                    Toast.makeText(ListIntervalTrainingFragment.this.getContext(), R.string.an_error_occured, 1).show();
                }
            }
        };
    }
}
