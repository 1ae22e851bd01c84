/*
 * Shows notifications in a paged RecyclerView grid with pull-to-refresh. onCreateView builds the
 * view once and starts loading the current page through loadNotifications. It then sets up a one-
 * or two-column grid, item spacing, the adapter, a refresh listener and a scroll listener. Results
 * arrive in notificationsCallback, which replaces the list on page 1 and appends on later pages,
 * sets the empty state, hides the progress bar and then sends a NotificationsUpdateRequest. The
 * page, isLoading and layoutManager fields are shared between these callbacks and the scroll
 * listener, which receives this fragment.
 */
package com.jalrilia.trainingapps.helper.fragment;

import com.jalrilia.trainingapps.helper.R;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import app.analytics.LogDispatcher;
import unnamed.ItemSpacingDecoration;
import unnamed.NoBranchMatchedException;
import unnamed.NotificationObject;
import unnamed.NotificationsAdapter;
import com.jalrilia.trainingapps.helper.fragment.NotificationsLoadListener;
import unnamed.NotificationsRequest;
import unnamed.NotificationsResponseHandler;
import unnamed.NotificationsScrollListener;
import unnamed.NotificationsUpdateRequest;
import unnamed.NullChecks;
import unnamed.QueryParser;

/**
 * Notifications fragment
 */
public final class NotificationsFragment extends Fragment {

    /**
     * Inflated once and kept; later onCreateView calls return it unchanged, so setup and the first
     * load run once per fragment instance.
     */
    public View rootView;
    /**
     * Two columns in landscape and one otherwise; the load callback may narrow landscape to one
     * column for the empty state.
     */
    public GridLayoutManager layoutManager;
    public ItemSpacingDecoration itemDecoration;
    /**
     * Cleared by both callbacks when a request ends.
     */
    public boolean isLoading;
    public boolean hasNextPage;
    /**
     * Created with the fragment and kept across view rebuilds; its items list holds every page
     * loaded since the last page-1 result.
     */
    public NotificationsAdapter notificationsAdapter = new NotificationsAdapter();
    public int gridSpan = 1;
    /**
     * Page sent by loadNotifications. Page 1 means a fresh list, so the callback clears the items
     * and may show the empty state.
     */
    public int page = 1;

    public final NotificationsLoadListener notificationsCallback = new NotificationsLoadListener() {
        @Override
        public void onNotificationsLoaded(List<NotificationObject> notificationsObject) {
            NullChecks.checkParameterNotNull(notificationsObject, "notificationsObject");
            View view = NotificationsFragment.this.rootView;
            if (view == null) {
                NullChecks.throwNpe();
                throw null;
            }
            // Empty state only when the first page has no items; for example, an empty page 3
            // keeps the rows already shown and leaves showEmptyState false.
            NotificationsFragment.this.notificationsAdapter.showEmptyState = notificationsObject.size() == 0 && NotificationsFragment.this.page == 1;
            Resources resources = view.getResources();
            NullChecks.checkExpressionNotNull(resources, "resources");
            // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. There the grid uses one column
            // for the empty-state view and two for items, while portrait keeps the single column
            // set in onCreateView.
            if (resources.getConfiguration().orientation == 2 && NotificationsFragment.this.layoutManager != null) {
                NotificationsFragment.this.layoutManager.setSpanCount(NotificationsFragment.this.notificationsAdapter.showEmptyState ? 1 : 2);
            }
            // Clearing before adding makes a refresh or first load replace old rows rather than
            // append to them.
            if (NotificationsFragment.this.page == 1) {
                NotificationsFragment.this.notificationsAdapter.items.clear();
            }
            NotificationsFragment.this.isLoading = false;
            NotificationsFragment.this.notificationsAdapter.items.addAll(notificationsObject);
            NotificationsFragment.this.notificationsAdapter.notifyDataSetChanged();
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.notificationsRefresh);
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.notificationProgressBar);
            if (progressBar != null) {
                // 8 is View.GONE and the 0 below is View.VISIBLE, so the loader hides and the list
                // shows once data arrives.
                progressBar.setVisibility(8);
            }
            RecyclerView recyclerView2 = (RecyclerView) view.findViewById(R.id.notificationsRecyclerView);
            if (recyclerView2 != null) {
                recyclerView2.setVisibility(0);
            }
            // Sent after every successful load, even an empty one, with prepare, addParams and
            // execute called in that order.
            NotificationsUpdateRequest updateRequest = new NotificationsUpdateRequest();
            updateRequest.prepare();
            updateRequest.addParams();
            updateRequest.execute();
        }

        @Override
        public void onError() {
            NotificationsFragment.this.isLoading = false;
            View view = NotificationsFragment.this.rootView;
            if (view != null) {
                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.notificationsRefresh);
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
            // The spinner stops even when detached, but the toast needs a context and an attached
            // fragment to read its string; length 1 is Toast.LENGTH_LONG.
            if (NotificationsFragment.this.getContext() == null || !NotificationsFragment.this.isAdded()) {
                return;
            }
            Toast.makeText(NotificationsFragment.this.getContext(), NotificationsFragment.this.getResources().getString(R.string.an_error_occured), 1).show();
        }
    };

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        NullChecks.checkParameterNotNull(layoutInflater, "inflater");
        String.valueOf(QueryParser.parse("playlist=4000&type=comment"));
        // Reuse the kept view; none of the setup below runs again for it.
        View view = this.rootView;
        if (view != null) {
            return view;
        }
        this.rootView = layoutInflater.inflate(R.layout.fragment_notifications, viewGroup, false);
        // The request starts before the grid is built; the callback checks layoutManager for null,
        // which is still unset at this point.
        loadNotifications();
        GridLayoutManager gridLayoutManager = null;
        Resources resources = getResources();
        NullChecks.checkExpressionNotNull(resources, "resources");
        // Landscape maps to 1 and every other orientation to 0, selecting a two-column or
        // one-column grid.
        int ordinal = resources.getConfiguration().orientation == 2 ? 1 : 0;
        if (ordinal == 1) {
            gridLayoutManager = new GridLayoutManager(getContext(), 2);
        } else if (ordinal == 0) {
            gridLayoutManager = new GridLayoutManager(getContext(), 1);
        } else {
            throw new NoBranchMatchedException();
        }
        this.layoutManager = gridLayoutManager;
        // Tablets get item_offset_24 spacing and other devices item_offset_16; a null context
        // takes the throw path.
        if (getResources().getBoolean(R.bool.isTablet)) {
            Context context = getContext();
            if (context == null) {
                NullChecks.throwNpe();
                throw null;
            }
            NullChecks.checkExpressionNotNull(context, "context!!");
            this.itemDecoration = new ItemSpacingDecoration(context, R.dimen.item_offset_24);
        } else {
            Context context2 = getContext();
            if (context2 == null) {
                NullChecks.throwNpe();
                throw null;
            }
            NullChecks.checkExpressionNotNull(context2, "context!!");
            this.itemDecoration = new ItemSpacingDecoration(context2, R.dimen.item_offset_16);
        }
        View view2 = this.rootView;
        if (view2 == null) {
            NullChecks.throwNpe();
            throw null;
        }
        RecyclerView recyclerView = (RecyclerView) view2.findViewById(R.id.notificationsRecyclerView);
        recyclerView.setLayoutManager(this.layoutManager);
        ItemSpacingDecoration itemSpacingDecoration = this.itemDecoration;
        if (itemSpacingDecoration == null) {
            NullChecks.throwUninitialized("itemDecoration");
            throw null;
        }
        recyclerView.addItemDecoration(itemSpacingDecoration);
        recyclerView.setAdapter(this.notificationsAdapter);
        View view3 = this.rootView;
        if (view3 == null) {
            NullChecks.throwNpe();
            throw null;
        }
        ((SwipeRefreshLayout) view3.findViewById(R.id.notificationsRefresh)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // Reset to page 1 before reloading so the callback clears the old rows and
                // recomputes the empty state.
                NotificationsFragment.this.page = 1;
                NotificationsFragment.this.loadNotifications();
            }
        });
        View view4 = this.rootView;
        if (view4 == null) {
            NullChecks.throwNpe();
            throw null;
        }
        RecyclerView recyclerView2 = (RecyclerView) view4.findViewById(R.id.notificationsRecyclerView);
        if (recyclerView2 != null) {
            GridLayoutManager gridLayoutManager2 = this.layoutManager;
            if (gridLayoutManager2 != null) {
                // The scroll listener gets this fragment and the same grid manager used for
                // layout.
                recyclerView2.addOnScrollListener(new NotificationsScrollListener(this, gridLayoutManager2));
            } else {
                NullChecks.throwNpe();
                throw null;
            }
        }
        return this.rootView;
    }

    @Override
    public void onResume() {
        LogDispatcher.INSTANCE.setPage("Notifications fragment");
        super.onResume();
    }

    public final void loadNotifications() {
        // Request for the current page at the NOTIFICATION_ME_URL endpoint, reporting to
        // notificationsCallback; the response handler is attached after setUp and before execute.
        NotificationsRequest notificationsRequest = new NotificationsRequest(this.page, NotificationsRequest.Endpoint.NOTIFICATION_ME_URL, this.notificationsCallback);
        notificationsRequest.setUp();
        notificationsRequest.responseHandler = new NotificationsResponseHandler(notificationsRequest);
        notificationsRequest.execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
