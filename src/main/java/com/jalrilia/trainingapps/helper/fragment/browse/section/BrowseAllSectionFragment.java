/*
 * Shows one paged grid of videos or playlists, with the data source chosen by the shared view
 * model's filterType, and opens a video or playlist screen when an item is tapped. onCreateView
 * inflates the binding and takes the SectionVideosViewModel with the hosting activity as owner.
 * onViewCreated then picks one load method, one adapter and one LiveData to observe for the
 * current filterType. Each load method raises isLoading, asks the view model for the current
 * pageNumber (five of them by launching a coroutine) and then advances pageNumber, so results come
 * back through the view model's LiveData rather than as return values. onResume restarts from page
 * 1 when the view model's isRefreshList flag is set, and onDestroy empties the view model's lists.
 */
package com.jalrilia.trainingapps.helper.fragment.browse.section;

import com.jalrilia.trainingapps.helper.R;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.analytics.LogDispatcher;
import unnamed.BaseViewModel;
import unnamed.BindingUtils;
import unnamed.CoroutineHelper;
import unnamed.EmptyLinkClickListener;
import unnamed.EmptyStateObserver;
import unnamed.FetchFilteredVideos;
import unnamed.FetchPlaylists;
import unnamed.FetchSportVideos;
import unnamed.FetchVideosBySport;
import unnamed.FetchVideosBySportFilter;
import unnamed.FilterClickListener;
import unnamed.FilteredPlaylistsObserver;
import unnamed.FilteredVideosObserver;
import unnamed.FragmentBrowseAllVideosBinding;
import unnamed.FunctionBase;
import unnamed.NavigationHelper;
import unnamed.NullChecks;
import unnamed.Playlist;
import unnamed.PlaylistAdapter;
import unnamed.PlaylistDelegate;
import unnamed.PlaylistVideosObserver;
import unnamed.PreferenceHelper;
import unnamed.SearchLanguageProvider;
import unnamed.SectionVideosObserver;
import unnamed.SectionVideosViewModel;
import unnamed.SingleArgFunction;
import unnamed.SportFilterClickListener;
import unnamed.SportManager;
import unnamed.SportVideosObserver;
import unnamed.UnitValue;
import unnamed.UnmatchedBranchException;
import unnamed.Video;
import unnamed.VideoAllAdapter;
import unnamed.VideoAllDelegate;
import unnamed.VideoDetails;
import unnamed.VideosScrollListener;
import unnamed.ViewModelResolver;

/**
 * Paging state (pageNumber, isLoading, loadOffset) lives on the fragment instance, so it survives
 * when only the view is torn down. The lists themselves are held by the view model.
 */
public final class BrowseAllSectionFragment extends Fragment {
    /**
     * Set only by setupVideoAdapter. It stays null for filterType values that only call
     * setupPlaylistAdapter, and getAdapterVideoAll fails in that case.
     */
    public VideoAllAdapter adapterVideoAll;
    /**
     * Set only by setupPlaylistAdapter. It stays null for filterType values that only set up the
     * video grid, and getAdapterPlaylist fails in that case.
     */
    public PlaylistAdapter adapterPlaylist;
    /**
     * Assigned in onCreateView. Every method that touches views reads it again and fails through
     * NullChecks when it is still null, so none of them may run before onCreateView.
     */
    public FragmentBrowseAllVideosBinding binding;
    /**
     * Raised by every load method when its request starts. Among the shown code, only onResume
     * sets it back to false, after its refresh.
     */
    public boolean isLoading;
    /**
     * Shared by both adapter setups. Each setup replaces it with a new GridLayoutManager sized for
     * the device and orientation.
     */
    public GridLayoutManager layoutManager;
    /**
     * Reset to 0 whenever onResume refreshes the list.
     */
    public int loadOffset;
    public int totalItemCount;
    /**
     * Next page to request. Each load method sends the current value and then adds one. Example:
     * on a fresh list the first load sends 1 and leaves 2. For filterType 4 and 5 it is set to 2
     * before the first load.
     */
    public int pageNumber = 1;
    /**
     * Supplies the sport string for loadVideosForSport, loadFilteredVideos and loadSportVideos,
     * read from the fragment's Context on each call.
     */
    public final SearchLanguageProvider sportProvider = new SearchLanguageProvider();
    /**
     * Assigned in onCreateView from the activity-owned store. Every accessor below treats null as
     * an unrecoverable state.
     */
    public SectionVideosViewModel viewModel;

    /**
     * Opens the video screen with the video's details id and the fixed type "section". A video
     * whose details are null fails before any navigation. An IllegalArgumentException from
     * navigate is only logged; NavController throws this when the current destination has no such
     * action, for example on a quick second tap after leaving this screen.
     */
    public static final void navigateToVideo(BrowseAllSectionFragment fragment, Video video) {
        Bundle bundle = new Bundle();
        VideoDetails details = video.details;
        if (details == null) {
            NullChecks.throwNpe();
            throw null;
        }
        // The destination receives the id from details, not from the Video itself, which is why
        // details must be present.
        bundle.putInt("videoId", details.id);
        bundle.putString("videoType", "section");
        try {
            NavigationHelper.findNavController(fragment).navigate(R.id.action_browseAllVideosFragment_to_video, bundle);
        } catch (IllegalArgumentException exception) {
            Log.e("NAVIGATION ERROR", String.valueOf(exception.getMessage()));
        }
    }

    /**
     * Opens the playlist screen with the playlist's id. A rejected navigate call is logged the
     * same way as in navigateToVideo, so a stale tap does not crash the fragment.
     */
    public static final void navigateToPlaylist(BrowseAllSectionFragment fragment, Playlist playlist) {
        Bundle bundle = new Bundle();
        bundle.putInt("playlistId", playlist.id);
        try {
            NavigationHelper.findNavController(fragment).navigate(R.id.action_browseAllVideosFragment_to_playlist, bundle);
        } catch (IllegalArgumentException exception) {
            Log.e("NAVIGATION ERROR", String.valueOf(exception.getMessage()));
        }
    }

    /**
     * Switches the screen to its empty state. The title and the grid are hidden, while both
     * images, textView72 and the link text are shown. binding is read again before each change,
     * and the method throws at the first read that finds it null. Nothing shown here clears
     * binding, so all five changes apply once the view exists.
     */
    public static final void showEmptyState(BrowseAllSectionFragment fragment) {
        FragmentBrowseAllVideosBinding binding = fragment.binding;
        if (binding != null) {
            TextView textViewTitleAllVideo = binding.textViewTitleAllVideo;
            NullChecks.checkExpression(textViewTitleAllVideo, "binding.textViewTitleAllVideo");
            textViewTitleAllVideo.setVisibility(View.GONE);
            FragmentBrowseAllVideosBinding binding1 = fragment.binding;
            if (binding1 != null) {
                ImageView imageView50 = binding1.imageView50;
                NullChecks.checkExpression(imageView50, "binding.imageView50");
                imageView50.setVisibility(View.VISIBLE);
                FragmentBrowseAllVideosBinding binding2 = fragment.binding;
                if (binding2 != null) {
                    ImageView imageView51 = binding2.imageView51;
                    NullChecks.checkExpression(imageView51, "binding.imageView51");
                    imageView51.setVisibility(View.VISIBLE);
                    FragmentBrowseAllVideosBinding binding3 = fragment.binding;
                    if (binding3 != null) {
                        TextView textView72 = binding3.textView72;
                        NullChecks.checkExpression(textView72, "binding.textView72");
                        textView72.setVisibility(View.VISIBLE);
                        FragmentBrowseAllVideosBinding binding4 = fragment.binding;
                        if (binding4 != null) {
                            TextView textViewNoFavoritesVideosLink = binding4.textViewNoFavoritesVideosLink;
                            NullChecks.checkExpression(textViewNoFavoritesVideosLink, "binding.textViewNoFavoritesVideosLink");
                            textViewNoFavoritesVideosLink.setVisibility(View.VISIBLE);
                            FragmentBrowseAllVideosBinding binding5 = fragment.binding;
                            if (binding5 != null) {
                                RecyclerView recyclerViewVideosFilters = binding5.recyclerViewVideosFilters;
                                NullChecks.checkExpression(recyclerViewVideosFilters, "binding.recyclerViewVideosFilters");
                                // The grid is hidden last, so the empty-state views are already
                                // visible when the list disappears.
                                recyclerViewVideosFilters.setVisibility(View.GONE);
                                return;
                            }
                            NullChecks.throwUninitialized("binding");
                            throw null;
                        }
                        NullChecks.throwUninitialized("binding");
                        throw null;
                    }
                    NullChecks.throwUninitialized("binding");
                    throw null;
                }
                NullChecks.throwUninitialized("binding");
                throw null;
            }
            NullChecks.throwUninitialized("binding");
            throw null;
        }
        NullChecks.throwUninitialized("binding");
        throw null;
    }

    /**
     * Returns the playlist grid's adapter. It fails through NullChecks if setupPlaylistAdapter has
     * not yet run on this fragment.
     */
    public static final PlaylistAdapter getAdapterPlaylist(BrowseAllSectionFragment fragment) {
        PlaylistAdapter playlistAdapter = fragment.adapterPlaylist;
        if (playlistAdapter == null) {
            NullChecks.throwUninitialized("adapterPlaylist");
            throw null;
        }
        return playlistAdapter;
    }

    /**
     * Returns the video grid's adapter. It fails through NullChecks if setupVideoAdapter has not
     * yet run on this fragment.
     */
    public static final VideoAllAdapter getAdapterVideoAll(BrowseAllSectionFragment fragment) {
        VideoAllAdapter videoAllAdapter = fragment.adapterVideoAll;
        if (videoAllAdapter == null) {
            NullChecks.throwUninitialized("adapterVideoAll");
            throw null;
        }
        return videoAllAdapter;
    }

    /**
     * Returns the view model. It fails through NullChecks when called before onCreateView has
     * assigned it.
     */
    public static final SectionVideosViewModel getViewModel(BrowseAllSectionFragment fragment) {
        SectionVideosViewModel viewModel = fragment.viewModel;
        if (viewModel == null) {
            NullChecks.throwUninitialized("viewModel");
            throw null;
        }
        return viewModel;
    }

    /**
     * Empties, in place, the four lists the view model holds: filteredVideos, sportVideos,
     * playlists and sectionVideos. A LiveData with no value is skipped. A held value must be an
     * ArrayList or the cast throws. The list objects are changed rather than replaced, so this
     * call by itself does not notify any LiveData observer.
     */
    public final void clearLists() {
        SectionVideosViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            if (viewModel.filteredVideos.getValue() != null) {
                SectionVideosViewModel viewModel2 = this.viewModel;
                if (viewModel2 != null) {
                    Object value = viewModel2.filteredVideos.getValue();
                    if (value == null) {
                        NullChecks.throwNpe();
                        throw null;
                    }
                    ((ArrayList) value).clear();
                } else {
                    NullChecks.throwUninitialized("viewModel");
                    throw null;
                }
            }
            SectionVideosViewModel viewModel3 = this.viewModel;
            if (viewModel3 != null) {
                if (viewModel3.sportVideos.getValue() != null) {
                    SectionVideosViewModel viewModel4 = this.viewModel;
                    if (viewModel4 != null) {
                        Object value2 = viewModel4.sportVideos.getValue();
                        if (value2 == null) {
                            NullChecks.throwNpe();
                            throw null;
                        }
                        ((ArrayList) value2).clear();
                    } else {
                        NullChecks.throwUninitialized("viewModel");
                        throw null;
                    }
                }
                SectionVideosViewModel viewModel5 = this.viewModel;
                if (viewModel5 != null) {
                    if (viewModel5.playlists.getValue() != null) {
                        SectionVideosViewModel viewModel6 = this.viewModel;
                        if (viewModel6 != null) {
                            Object value3 = viewModel6.playlists.getValue();
                            if (value3 == null) {
                                NullChecks.throwNpe();
                                throw null;
                            }
                            ((ArrayList) value3).clear();
                        } else {
                            NullChecks.throwUninitialized("viewModel");
                            throw null;
                        }
                    }
                    SectionVideosViewModel viewModel7 = this.viewModel;
                    if (viewModel7 != null) {
                        // sectionVideos is handled last. The method returns after it whether or
                        // not that LiveData held a value.
                        if (viewModel7.sectionVideos.getValue() != null) {
                            SectionVideosViewModel viewModel8 = this.viewModel;
                            if (viewModel8 != null) {
                                Object value4 = viewModel8.sectionVideos.getValue();
                                if (value4 == null) {
                                    NullChecks.throwNpe();
                                    throw null;
                                }
                                ((ArrayList) value4).clear();
                                return;
                            }
                            NullChecks.throwUninitialized("viewModel");
                            throw null;
                        }
                        return;
                    }
                    NullChecks.throwUninitialized("viewModel");
                    throw null;
                }
                NullChecks.throwUninitialized("viewModel");
                throw null;
            }
            NullChecks.throwUninitialized("viewModel");
            throw null;
        }
        NullChecks.throwUninitialized("viewModel");
        throw null;
    }

    /**
     * Requests one page of videos for the sport from sportProvider on the view model's
     * viewModelScope. Example: with pageNumber at 1, the request asks for page 1 and pageNumber
     * becomes 2 immediately, before the request completes.
     */
    public final void loadVideosForSport() {
        // Raised before the request is launched, so anything checking the flag sees the load as
        // pending at once. None of the load methods lower it again.
        isLoading = true;
        SectionVideosViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            SearchLanguageProvider searchLanguageProvider = sportProvider;
            Context requireContext = requireContext();
            NullChecks.checkExpression(requireContext, "requireContext()");
            String sport = searchLanguageProvider.getSport(requireContext);
            int i = pageNumber;
            String str = "";
            NullChecks.checkParameter(sport, "sport");
            NullChecks.checkParameter(str, "type");
            // The fetch runs as a coroutine in the view model's scope. This method returns without
            // waiting for it, and its results appear later through the view model.
            CoroutineHelper.launch$default(viewModel.viewModelScope, null, null, new FetchVideosBySport(viewModel, sport, str, i, null), 3, null);
            // The page advances when the request is launched, not when it returns. The next call
            // therefore asks for the following page whatever the outcome of this one.
            this.pageNumber++;
            return;
        }
        NullChecks.throwUninitialized("viewModel");
        throw null;
    }

    /**
     * Unlike the other loaders, this calls fetchSection on the view model directly with the fixed
     * name "section" and the current page, instead of launching a coroutine here.
     */
    public final void loadSectionItems() {
        isLoading = true;
        SectionVideosViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.fetchSection("section", pageNumber);
            this.pageNumber++;
            return;
        }
        NullChecks.throwUninitialized("viewModel");
        throw null;
    }

    /**
     * Takes the sport from the selection SportManager keeps for this Context, not from
     * sportProvider. The request runs on viewModelScope with the current page.
     */
    public final void loadVideosByFilter() {
        isLoading = true;
        SectionVideosViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            String section = SportManager.getInstance().getSelectedSport(getContext());
            int i = pageNumber;
            CoroutineHelper.launch$default(viewModel.viewModelScope, null, null, new FetchVideosBySportFilter(viewModel, section, i, null), 3, null);
            this.pageNumber++;
            return;
        }
        NullChecks.throwUninitialized("viewModel");
        throw null;
    }

    /**
     * Makes the filter button visible. filterType 0 and 1 call this before attaching their click
     * listeners to the button, so the button is on screen whenever it has a handler.
     */
    public final void showFilterButton() {
        FragmentBrowseAllVideosBinding binding = this.binding;
        if (binding != null) {
            ImageButton imageButtonFilter = binding.imageButtonFilter;
            NullChecks.checkExpression(imageButtonFilter, "binding.imageButtonFilter");
            imageButtonFilter.setVisibility(View.VISIBLE);
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            NullChecks.checkExpression(sharedPreferences, "PreferenceManager.getDef…haredPreferences(context)");
            return;
        }
        NullChecks.throwUninitialized("binding");
        throw null;
    }

    /**
     * Requests filtered videos on the view model's ioScope rather than viewModelScope. It passes
     * the sport, the current page and the app's SharedPreferences object to the request.
     */
    public final void loadFilteredVideos() {
        isLoading = true;
        SectionVideosViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            SearchLanguageProvider searchLanguageProvider = sportProvider;
            Context requireContext = requireContext();
            NullChecks.checkExpression(requireContext, "requireContext()");
            String sport = searchLanguageProvider.getSport(requireContext);
            int i = pageNumber;
            SharedPreferences sharedPreferences = PreferenceHelper.getSharedPreferences(requireContext());
            NullChecks.checkExpression(sharedPreferences, "androidx.preference.Pref…erences(requireContext())");
            NullChecks.checkParameter(sharedPreferences, "preferences");
            CoroutineHelper.launch$default(viewModel.ioScope, null, null, new FetchFilteredVideos(viewModel, sport, i, sharedPreferences, null), 3, null);
            this.pageNumber++;
            return;
        }
        NullChecks.throwUninitialized("viewModel");
        throw null;
    }

    /**
     * Requests a page of playlists on viewModelScope with only the page number. In onViewCreated,
     * filterType 4 calls this starting from page 2.
     */
    public final void loadPlaylists() {
        isLoading = true;
        SectionVideosViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            CoroutineHelper.launch$default(viewModel.viewModelScope, null, null, new FetchPlaylists(viewModel, pageNumber, null), 3, null);
            this.pageNumber++;
            return;
        }
        NullChecks.throwUninitialized("viewModel");
        throw null;
    }

    /**
     * Requests sport videos on ioScope with the page number and the sport from sportProvider. The
     * page number comes before the sport in the request's arguments.
     */
    public final void loadSportVideos() {
        isLoading = true;
        SectionVideosViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            int i = pageNumber;
            SearchLanguageProvider searchLanguageProvider = sportProvider;
            Context requireContext = requireContext();
            NullChecks.checkExpression(requireContext, "requireContext()");
            String sport = searchLanguageProvider.getSport(requireContext);
            NullChecks.checkParameter(sport, "sport");
            CoroutineHelper.launch$default(viewModel.ioScope, null, null, new FetchSportVideos(viewModel, i, sport, null), 3, null);
            this.pageNumber++;
            return;
        }
        NullChecks.throwUninitialized("viewModel");
        throw null;
    }

    /**
     * Builds the playlist grid and installs it on recyclerViewVideosFilters, the same RecyclerView
     * the video grid uses, so it replaces any adapter already there. Column count: a tablet in
     * portrait gets 4, a tablet in landscape gets 6, and every other case gets 2. For example, a
     * phone in landscape still gets 2 columns.
     */
    public final void setupPlaylistAdapter() {
        GridLayoutManager gridLayoutManager;
        // Orientation values 1 and 2 are Android's Configuration portrait and landscape constants.
        // An undefined orientation on a tablet falls through to 2 columns.
        if (getResources().getBoolean(R.bool.isTablet) && getResources().getConfiguration().orientation == 1) {
            gridLayoutManager = new GridLayoutManager(requireContext(), 4);
        } else if (getResources().getBoolean(R.bool.isTablet) && getResources().getConfiguration().orientation == 2) {
            gridLayoutManager = new GridLayoutManager(requireContext(), 6);
        } else {
            gridLayoutManager = new GridLayoutManager(requireContext(), 2);
        }
        // The shared field is replaced on each call, so only the most recent setup's manager is
        // kept.
        layoutManager = gridLayoutManager;
        // Click callback passed through PlaylistDelegate to the adapter. It casts the item to
        // Playlist, rejects null, navigates to that playlist and returns UnitValue.INSTANCE as its
        // result.
        final class PlaylistSelected extends FunctionBase implements SingleArgFunction<Playlist, UnitValue> {
            @Override
            public Object invoke(Object item) {
                Playlist playlist = (Playlist) item;
                NullChecks.checkParameter(playlist, "playlist");
                BrowseAllSectionFragment.navigateToPlaylist(BrowseAllSectionFragment.this, playlist);
                return UnitValue.INSTANCE;
            }

            public PlaylistSelected() {
                super(1);
            }
        }
        // A new adapter is created on every call, so items shown by an earlier adapter are not
        // carried over.
        this.adapterPlaylist = new PlaylistAdapter(new PlaylistDelegate(new PlaylistSelected()));
        FragmentBrowseAllVideosBinding binding = this.binding;
        if (binding != null) {
            RecyclerView recyclerView = binding.recyclerViewVideosFilters;
            NullChecks.checkExpression(recyclerView, "binding.recyclerViewVideosFilters");
            // The layout manager is set before the adapter, so the grid's column count is in place
            // when the adapter attaches.
            recyclerView.setLayoutManager(layoutManager);
            FragmentBrowseAllVideosBinding binding1 = this.binding;
            if (binding1 == null) {
                NullChecks.throwUninitialized("binding");
                throw null;
            }
            if (binding1 == null) {
                NullChecks.throwNpe();
                throw null;
            }
            RecyclerView recyclerView2 = binding1.recyclerViewVideosFilters;
            NullChecks.checkExpression(recyclerView2, "binding!!.recyclerViewVideosFilters");
            PlaylistAdapter playlistAdapter = adapterPlaylist;
            if (playlistAdapter != null) {
                recyclerView2.setAdapter(playlistAdapter);
            } else {
                NullChecks.throwUninitialized("adapterPlaylist");
                throw null;
            }
        } else {
            NullChecks.throwUninitialized("binding");
            throw null;
        }
    }

    /**
     * Builds the video grid the same way setupPlaylistAdapter builds the playlist grid, with the
     * same column counts. It installs a VideoAllAdapter whose item clicks open the video screen,
     * replacing any playlist adapter on the shared RecyclerView.
     */
    public final void setupVideoAdapter() {
        GridLayoutManager gridLayoutManager;
        if (getResources().getBoolean(R.bool.isTablet) && getResources().getConfiguration().orientation == 1) {
            gridLayoutManager = new GridLayoutManager(requireContext(), 4);
        } else if (getResources().getBoolean(R.bool.isTablet) && getResources().getConfiguration().orientation == 2) {
            gridLayoutManager = new GridLayoutManager(requireContext(), 6);
        } else {
            gridLayoutManager = new GridLayoutManager(requireContext(), 2);
        }
        layoutManager = gridLayoutManager;
        // Click callback for each video item. A video without details fails inside navigateToVideo
        // rather than here.
        final class VideoSelected extends FunctionBase implements SingleArgFunction<Video, UnitValue> {
            @Override
            public Object invoke(Object item) {
                Video video = (Video) item;
                NullChecks.checkParameter(video, "video");
                BrowseAllSectionFragment.navigateToVideo(BrowseAllSectionFragment.this, video);
                return UnitValue.INSTANCE;
            }

            public VideoSelected() {
                super(1);
            }
        }
        // As with the playlist grid, a new adapter is made on every call and the shared
        // layoutManager field is overwritten just before it.
        this.adapterVideoAll = new VideoAllAdapter(new VideoAllDelegate(new VideoSelected()));
        FragmentBrowseAllVideosBinding binding = this.binding;
        if (binding != null) {
            RecyclerView recyclerView = binding.recyclerViewVideosFilters;
            NullChecks.checkExpression(recyclerView, "binding.recyclerViewVideosFilters");
            recyclerView.setLayoutManager(layoutManager);
            FragmentBrowseAllVideosBinding binding1 = this.binding;
            if (binding1 == null) {
                NullChecks.throwUninitialized("binding");
                throw null;
            }
            if (binding1 == null) {
                NullChecks.throwNpe();
                throw null;
            }
            RecyclerView recyclerView2 = binding1.recyclerViewVideosFilters;
            NullChecks.checkExpression(recyclerView2, "binding!!.recyclerViewVideosFilters");
            VideoAllAdapter videoAllAdapter = adapterVideoAll;
            if (videoAllAdapter != null) {
                recyclerView2.setAdapter(videoAllAdapter);
            } else {
                NullChecks.throwUninitialized("adapterVideoAll");
                throw null;
            }
        } else {
            NullChecks.throwUninitialized("binding");
            throw null;
        }
    }

    /**
     * Picks the filter button image from the boolean "filter_videos_button_filtered" in the
     * default SharedPreferences. Example: a stored true gives btn_circle_filtered_yellow, while
     * false or a missing key gives btn_circle_filter_default.
     */
    public final void updateFilterIcon() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        String.valueOf(sharedPreferences.getBoolean("filter_videos_button_filtered", false));
        FragmentBrowseAllVideosBinding binding = this.binding;
        if (binding != null) {
            if (binding == null) {
                NullChecks.throwNpe();
                throw null;
            }
            ImageButton imageButton = binding.imageButtonFilter;
            boolean z = sharedPreferences.getBoolean("filter_videos_button_filtered", false);
            // Starts as the default drawable and is replaced only when the stored flag is true.
            int i = R.drawable.btn_circle_filter_default;
            if (z) {
                i = R.drawable.btn_circle_filtered_yellow;
            } else if (!z) {
            } else {
                throw new UnmatchedBranchException();
            }
            // The image is set every time, so a flag changed back to false also restores the
            // default icon.
            imageButton.setImageResource(i);
            return;
        }
        NullChecks.throwUninitialized("binding");
        throw null;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        NullChecks.checkParameter(inflater, "inflater");
        ViewDataBinding inflate = BindingUtils.inflate(inflater, R.layout.fragment_browse_all_videos, viewGroup, false);
        NullChecks.checkExpression(inflate, "DataBindingUtil.inflate(…videos, container, false)");
        binding = (FragmentBrowseAllVideosBinding) inflate;
        // The store is built from requireActivity(), not from this fragment, so the lookup is tied
        // to the hosting activity. The cast assumes the resolver returns a SectionVideosViewModel
        // for that class.
        BaseViewModel model = new ViewModelResolver(requireActivity()).get(SectionVideosViewModel.class);
        NullChecks.checkExpression(model, "ViewModelProvider(requir…oloViewModel::class.java)");
        SectionVideosViewModel sectionVideosViewModel = (SectionVideosViewModel) model;
        this.viewModel = sectionVideosViewModel;
        FragmentBrowseAllVideosBinding fragmentBinding = binding;
        if (fragmentBinding != null) {
            if (sectionVideosViewModel == null) {
                NullChecks.throwUninitialized("viewModel");
                throw null;
            }
            // Gives layout expressions in the inflated layout access to the view model before the
            // root view is returned.
            fragmentBinding.setViewModel(sectionVideosViewModel);
            ViewDataBinding viewDataBinding2 = binding;
            if (viewDataBinding2 != null) {
                // The view, not the fragment, is the lifecycle owner of the binding, so layout
                // bindings follow the view lifecycle.
                viewDataBinding2.setLifecycleOwner(getViewLifecycleOwner());
                ViewDataBinding viewDataBinding3 = binding;
                if (viewDataBinding3 != null) {
                    return viewDataBinding3.getRoot();
                }
                NullChecks.throwUninitialized("binding");
                throw null;
            }
            NullChecks.throwUninitialized("binding");
            throw null;
        }
        NullChecks.throwUninitialized("binding");
        throw null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        if (viewModel != null) {
            clearLists();
            SectionVideosViewModel viewModel = this.viewModel;
            if (viewModel != null) {
                // Lowered after the lists are cleared, so the view model does not report a load in
                // progress once this fragment is gone.
                viewModel.loading.setValue(Boolean.FALSE);
            } else {
                NullChecks.throwUninitialized("viewModel");
                throw null;
            }
        }
        super.onDestroy();
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        LogDispatcher.INSTANCE.setPage("Browse all section fragment");
        SectionVideosViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            Object value = viewModel.isRefreshList.getValue();
            if (value == null) {
                NullChecks.throwNpe();
                throw null;
            }
            NullChecks.checkExpression(value, "viewModel.isRefreshList.value!!");
            if ((Boolean) value) {
                SectionVideosViewModel viewModel2 = this.viewModel;
                if (viewModel2 != null) {
                    // The flag is cleared first, so a later resume without a new refresh request
                    // keeps the current list instead of reloading again.
                    viewModel2.isRefreshList.setValue(Boolean.FALSE);
                    updateFilterIcon();
                    // Restarts paging by resetting pageNumber to 1, raising loading and emptying
                    // the lists, then calling one loader chosen by filterType. Values 0 to 4 map
                    // in order to loadFilteredVideos, loadVideosForSport, loadSportVideos,
                    // loadVideosByFilter and loadPlaylists. Any other value, including 5 or null,
                    // starts no load here.
                    pageNumber = 1;
                    SectionVideosViewModel viewModel3 = this.viewModel;
                    if (viewModel3 != null) {
                        viewModel3.loading.setValue(Boolean.TRUE);
                        clearLists();
                        SectionVideosViewModel viewModel4 = this.viewModel;
                        if (viewModel4 != null) {
                            Integer value2 = viewModel4.filterType.getValue();
                            if (value2 != null && value2.intValue() == 0) {
                                loadFilteredVideos();
                            } else if (value2 != null && value2.intValue() == 1) {
                                loadVideosForSport();
                            } else if (value2 != null && value2.intValue() == 2) {
                                loadSportVideos();
                            } else if (value2 != null && value2.intValue() == 3) {
                                loadVideosByFilter();
                            } else if (value2 != null && value2.intValue() == 4) {
                                loadPlaylists();
                            }
                            // Runs after the loader has already raised isLoading and advanced
                            // pageNumber to 2. Example: after a refresh, isLoading is false,
                            // loadOffset is 0 and pageNumber is 2.
                            isLoading = false;
                            isLoading = false;
                            loadOffset = 0;
                            SectionVideosViewModel viewModel5 = this.viewModel;
                            if (viewModel5 != null) {
                                // loading is left true at the end of the refresh. This method does
                                // not lower it again.
                                viewModel5.loading.setValue(Boolean.TRUE);
                            } else {
                                NullChecks.throwUninitialized("viewModel");
                                throw null;
                            }
                        } else {
                            NullChecks.throwUninitialized("viewModel");
                            throw null;
                        }
                    } else {
                        NullChecks.throwUninitialized("viewModel");
                        throw null;
                    }
                } else {
                    NullChecks.throwUninitialized("viewModel");
                    throw null;
                }
            }
            // The refresh runs before super.onResume, so the lists are already cleared and
            // reloading when the base class resumes.
            super.onResume();
            return;
        }
        NullChecks.throwUninitialized("viewModel");
        throw null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        NullChecks.checkParameter(view, "view");
        SectionVideosViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            Integer value = viewModel.filterType.getValue();
            String str = "binding";
            // Case 0 shows the filter button and loads filtered videos. It sets the icon from
            // preferences, wires FilterClickListener, builds the video grid and observes
            // filteredVideos.
            if (value != null && value.intValue() == 0) {
                showFilterButton();
                loadFilteredVideos();
                updateFilterIcon();
                FragmentBrowseAllVideosBinding binding = this.binding;
                if (binding != null) {
                    binding.imageButtonFilter.setOnClickListener(new FilterClickListener(this));
                    setupVideoAdapter();
                    SectionVideosViewModel viewModel2 = this.viewModel;
                    if (viewModel2 != null) {
                        // Observing with the view's lifecycle owner removes the observer when the
                        // view is destroyed, so a recreated view registers a fresh one without
                        // duplicates.
                        viewModel2.filteredVideos.observe(getViewLifecycleOwner(), new FilteredVideosObserver<>(this));
                    } else {
                        NullChecks.throwUninitialized("viewModel");
                        throw null;
                    }
                } else {
                    NullChecks.throwUninitialized(str);
                    throw null;
                }
            } else if (value != null && value.intValue() == 1) {
                showFilterButton();
                FragmentBrowseAllVideosBinding binding4 = this.binding;
                if (binding4 != null) {
                    TextView textView = binding4.textViewTitleAllVideo;
                    NullChecks.checkExpression(textView, "binding.textViewTitleAllVideo");
                    textView.setText(getString(R.string.menu_all_playlists));
                    loadVideosForSport();
                    updateFilterIcon();
                    FragmentBrowseAllVideosBinding binding5 = this.binding;
                    if (binding5 != null) {
                        binding5.imageButtonFilter.setOnClickListener(new SportFilterClickListener(this));
                        setupPlaylistAdapter();
                        SectionVideosViewModel viewModel3 = this.viewModel;
                        if (viewModel3 != null) {
                            viewModel3.sportVideos.observe(getViewLifecycleOwner(), new SportVideosObserver<>(this));
                        } else {
                            NullChecks.throwUninitialized("viewModel");
                            throw null;
                        }
                    } else {
                        NullChecks.throwUninitialized(str);
                        throw null;
                    }
                } else {
                    NullChecks.throwUninitialized(str);
                    throw null;
                }
            } else if (value != null && value.intValue() == 2) {
                loadSportVideos();
                setupVideoAdapter();
                SectionVideosViewModel viewModel4 = this.viewModel;
                if (viewModel4 != null) {
                    viewModel4.sectionVideos.observe(getViewLifecycleOwner(), new SectionVideosObserver<>(this));
                } else {
                    NullChecks.throwUninitialized("viewModel");
                    throw null;
                }
            } else if (value != null && value.intValue() == 3) {
                FragmentBrowseAllVideosBinding binding6 = this.binding;
                if (binding6 != null) {
                    TextView textView2 = binding6.textViewTitleAllVideo;
                    NullChecks.checkExpression(textView2, "binding.textViewTitleAllVideo");
                    textView2.setText(getString(R.string.menu_all_playlists));
                    loadVideosByFilter();
                    setupPlaylistAdapter();
                    SectionVideosViewModel viewModel5 = this.viewModel;
                    if (viewModel5 != null) {
                        viewModel5.playlists.observe(getViewLifecycleOwner(), new FilteredPlaylistsObserver<>(this));
                    } else {
                        NullChecks.throwUninitialized("viewModel");
                        throw null;
                    }
                } else {
                    NullChecks.throwUninitialized(str);
                    throw null;
                }
            } else if (value != null && value.intValue() == 4) {
                pageNumber = 2;
                loadPlaylists();
                setupVideoAdapter();
                SectionVideosViewModel viewModel6 = this.viewModel;
                if (viewModel6 != null) {
                    // Case 4 loads playlists, builds the video grid and observes playlistVideos.
                    viewModel6.playlistVideos.observe(getViewLifecycleOwner(), new PlaylistVideosObserver<>(this));
                } else {
                    NullChecks.throwUninitialized("viewModel");
                    throw null;
                }
            } else if (value != null && value.intValue() == 5) {
                pageNumber = 2;
                loadSectionItems();
                setupPlaylistAdapter();
                SectionVideosViewModel viewModel7 = this.viewModel;
                if (viewModel7 != null) {
                    viewModel7.emptyState.observe(getViewLifecycleOwner(), new EmptyStateObserver<>(this));
                } else {
                    NullChecks.throwUninitialized("viewModel");
                    throw null;
                }
            }
            FragmentBrowseAllVideosBinding binding2 = this.binding;
            if (binding2 == null) {
                NullChecks.throwUninitialized(str);
                throw null;
            }
            // Scroll paging is attached for every filterType, including values that set up no
            // adapter.
            binding2.recyclerViewVideosFilters.addOnScrollListener(new VideosScrollListener(this));
            FragmentBrowseAllVideosBinding binding3 = this.binding;
            if (binding3 != null) {
                // The link is part of the empty state that showEmptyState reveals. Its listener is
                // attached on every path, whether or not the empty state is ever shown.
                binding3.textViewNoFavoritesVideosLink.setOnClickListener(new EmptyLinkClickListener(this));
                // super.onViewCreated runs last, after all listeners and observers are in place.
                super.onViewCreated(view, bundle);
                return;
            }
            NullChecks.throwUninitialized(str);
            throw null;
        } else {
            NullChecks.throwUninitialized("viewModel");
            throw null;
        }
    }
}
