/*
 * Bottom sheet that lists the users who liked one feed item, loaded a page at a time into a
 * recycler list. onCreateView inflates the sheet once, sets the title, reads the item type and ids
 * from the arguments, wires the close button and calls fetchLikes for the current page. It then
 * attaches layoutManager, adapter and a LikesScrollListener to the list. fetchLikes chooses the
 * request kind and id from itemViewType. usersListener adds each non-empty page to adapter.users,
 * and it sets hasReachedEnd when an empty page comes back. The paging fields are public, and
 * LikesScrollListener receives this fragment.
 */
package com.jalrilia.trainingapps.helper.fragment;

import com.jalrilia.trainingapps.helper.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrilia.api.helper.model.UserObject;

import java.util.ArrayList;
import java.util.List;

import app.analytics.LogDispatcher;
import unnamed.FeedItemType;
import unnamed.LikesCloseClickListener;
import unnamed.LikesScrollListener;
import unnamed.UserAdapter;
import unnamed.UsersSearchCallback;
import unnamed.UsersSearchRequest;
import unnamed.bm2;
import unnamed.o35;
import unnamed.t15;

public final class LikesBottomSheetFragment extends bm2 {
    /**
     * Sent only for ACTIVITY_COMPLETED likes, together with sessionId.
     */
    public int activityId;
    /**
     * Starts empty; usersListener adds each loaded page to its users list.
     */
    public final UserAdapter adapter;
    /**
     * Set to true when an empty page arrives; nothing in this class clears it again.
     */
    public boolean hasReachedEnd;
    public boolean isLoading;
    /**
     * Empty by default; fetchLikes compares it with the FeedItemType values, and a value that
     * matches none of them means no request is sent.
     */
    public String itemViewType;
    public final LinearLayoutManager layoutManager;
    /**
     * Page number used for the first request; page starts from it.
     */
    public final int initialPage;
    /**
     * Page number sent with every request; this class never increases it.
     */
    public int page;
    /**
     * Sent only for PLAYLIST_UNLOCKED likes.
     */
    public int playlistId;
    public UsersSearchCallback usersListener;
    public int sessionId;
    public View rootView;
    /**
     * Sent for VIDEO_ADDED and VIDEO_COACHING_ADDED likes.
     */
    public int videoId;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        t15.f(layoutInflater, "inflater");
        // Returning the cached sheet prevents a second fetch and prevents a second scroll listener
        // being added to the same list.
        if (this.rootView != null) {
            return this.rootView;
        }
        this.rootView = layoutInflater.inflate(R.layout.bottomsheet_likes_list, viewGroup, false);
        String string = getResources().getString(R.string.feed_likes);
        t15.b(string, "resources.getString(R.string.feed_likes)");
        TextView textView = (TextView) this.rootView.findViewById(R.id.likesListTitle);
        t15.b(textView, "rootView!!.likesListTitle");
        textView.setText(o35.a(string));
        Bundle arguments = getArguments();
        if (arguments != null) {
            String string2 = arguments.getString("itemViewType");
            // An arguments bundle must carry "itemViewType", while any missing id defaults to 0.
            if (string2 != null) {
                this.itemViewType = string2;
                this.activityId = arguments.getInt("activityId", 0);
                this.sessionId = arguments.getInt("sessionId", 0);
                this.videoId = arguments.getInt("videoId", 0);
                this.playlistId = arguments.getInt("playlistId", 0);
            } else {
                t15.j();
                throw null;
            }
        }
        ((ImageButton) this.rootView.findViewById(R.id.btnClose)).setOnClickListener(new LikesCloseClickListener(this));
        // The adapter already exists from the constructor, so a page is added to it whether it
        // arrives before or after the list is attached below.
        fetchLikes();
        RecyclerView recyclerView = (RecyclerView) this.rootView.findViewById(R.id.likesListRecyclerView);
        t15.b(recyclerView, "rootView!!.likesListRecyclerView");
        recyclerView.setLayoutManager(this.layoutManager);
        RecyclerView recyclerView2 = (RecyclerView) this.rootView.findViewById(R.id.likesListRecyclerView);
        t15.b(recyclerView2, "rootView!!.likesListRecyclerView");
        recyclerView2.setAdapter(this.adapter);
        ((RecyclerView) this.rootView.findViewById(R.id.likesListRecyclerView)).addOnScrollListener(new LikesScrollListener(this, this.layoutManager));
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        LogDispatcher.INSTANCE.setPage("Likes Bottom sheet fragment");
        super.onResume();
    }

    /**
     * Each branch handles one FeedItemType: activity likes carry activityId, sessionId and page as
     * fields set on the request, while the other types pass page and their id to the constructor,
     * and every request then runs createService, createCallback and execute.
     */
    public final void fetchLikes() {
        if (t15.a(this.itemViewType, FeedItemType.ACTIVITY_COMPLETED.value)) {
            UsersSearchRequest request = new UsersSearchRequest(UsersSearchRequest.Type.ACTIVITY_COMPLETED, this.usersListener);
            request.activityId = this.activityId;
            request.sessionId = this.sessionId;
            request.page = this.page;
            request.createService();
            request.createCallback();
            request.execute();
        } else if (t15.a(this.itemViewType, FeedItemType.VIDEO_ADDED.value)) {
            UsersSearchRequest request = new UsersSearchRequest(UsersSearchRequest.Type.VIDEO_ADDED, this.page, this.videoId, this.usersListener);
            request.createService();
            request.createCallback();
            request.execute();
        } else if (t15.a(this.itemViewType, FeedItemType.PLAYLIST_UNLOCKED.value)) {
            UsersSearchRequest request = new UsersSearchRequest(UsersSearchRequest.Type.PLAYLIST_UNLOCKED, this.page, this.playlistId, this.usersListener);
            request.createService();
            request.createCallback();
            request.execute();
        } else if (t15.a(this.itemViewType, FeedItemType.VIDEO_COACHING_ADDED.value)) {
            UsersSearchRequest request = new UsersSearchRequest(UsersSearchRequest.Type.VIDEO_COACHING_ADDED, this.page, this.videoId, this.usersListener);
            request.createService();
            request.createCallback();
            request.execute();
        }
    }

    public LikesBottomSheetFragment() {
        // Sets this fragment as the adapter's target and marks the rows as like results shown with
        // follow controls.
        this.adapter = new UserAdapter(new ArrayList<UserObject>(), UserAdapter.Source.LIKES, UserAdapter.Type.USERS_WITH_FOLLOW);
        this.adapter.targetFragment = this;
        this.initialPage = 1;
        this.page = this.initialPage;
        this.layoutManager = new LinearLayoutManager(getContext());
        this.itemViewType = "";
        this.usersListener = new UsersSearchCallback() {
            @Override
            public void onUsersLoaded(List<UserObject> usersObjectList) {
                t15.f(usersObjectList, "usersObjectList");
                // An empty page marks the end of the list and adds nothing.
                if (usersObjectList.isEmpty()) {
                    LikesBottomSheetFragment.this.hasReachedEnd = true;
                } else {
                    LikesBottomSheetFragment.this.adapter.users.addAll(usersObjectList);
                    // The whole list is redrawn after each page is added.
                    LikesBottomSheetFragment.this.adapter.notifyDataSetChanged();
                    String.valueOf(usersObjectList.size());
                }
            }

            @Override
            public void onError() {}
        };
    }
}
