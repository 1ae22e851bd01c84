/*
 * Shows one profile list, chosen by the "list_type" argument, for the current user or for another
 * user: completed activities, videos, playlists or badges. onCreateView reads the arguments and
 * starts the matching request through loadListByType. It then picks the adapter, the layout
 * manager, the padding and the spacing from the tablet flag and the orientation. Each request
 * reports to an inner callback, which fills the matching adapter, clears isLoading and swaps the
 * loader for the RecyclerView; failures go to onListLoadError. The view is inflated once and kept
 * in rootView.
 */
package com.jalrilia.trainingapps.helper.fragment

import com.jalrilia.trainingapps.helper.R
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalrilia.playlist.PlaylistObject
import unnamed.ActivitiesAdapter
import unnamed.ActivitiesListener
import unnamed.ActivitiesRequest
import unnamed.ActivityCompleted
import app.analytics.LogDispatcher
import unnamed.Badge
import unnamed.BadgeGroup
import unnamed.BadgeType
import unnamed.BadgesAdapter
import unnamed.BadgesListener
import unnamed.BadgesRequest
import unnamed.ItemChangeListener
import unnamed.ItemSpacingDecoration
import unnamed.LikeRequest
import unnamed.LikeType
import unnamed.NoFavoritesLinkClickListener
import unnamed.PagingScrollListener
import unnamed.PlaylistAdapter
import unnamed.PlaylistSearchCallback
import unnamed.PlaylistSearchRequest
import unnamed.ProfileDataObserver
import unnamed.ProfileViewModel
import unnamed.VideoAdapter
import unnamed.VideoItem
import unnamed.VideosSearchCallback
import unnamed.VideosSearchRequest

class ProfileListsFragment : Fragment() {

    /**
     * Holds the inflated layout; once set, onCreateView returns it as it is and does not load
     * again. Every callback reads views through it.
     */
    private var rootView: View? = null
    private lateinit var viewModel: ProfileViewModel
    /**
     * Content page sent with each activities, videos and playlists request. It starts at 1, and
     * the callbacks treat page 1 as the first load: they replace the activities list and decide
     * whether to show an empty message.
     */
    private var page = 1
    /**
     * Cleared by every success callback once its data is shown.
     */
    private var isLoading = false
    private lateinit var itemDecoration: ItemSpacingDecoration
    /**
     * Stays 0 when no "user_id" argument is given, because Bundle.getInt defaults to 0.
     */
    private var userId = 0
    private lateinit var argsListType: String
    private var isPersonal: Boolean = false


    /**
     * sport, month and year are filled only for "activities_month" and "activities_year".
     * loadListByType skips the request when the values it needs are null.
     */
    private var sport: String? = null
    private var month: String? = null
    private var year: Int? = null

    /**
     * Created in onCreateView because it needs likeListener. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var allActivitiesAdapter: ActivitiesAdapter

    /**
     * The three adapters below are built with the fragment, not with the view, so their lists
     * outlive the cached rootView.
     */
    private val videosAdapter = VideoAdapter(
        VideoAdapter.Origin.PROFILE_ALL_VIDEOS,
        false,
        null,
        false,
        true
    )
    private val playlistsAdapter = PlaylistAdapter(
        false,
        true,
        PlaylistAdapter.Origin.PROFILE_ALL_PLAYLISTS
    )
    private val badgesAdapter = BadgesAdapter(
        true
    )
    /**
     * Set in onCreateView to the manager chosen for the list type. The same instance is given to
     * the RecyclerView and to PagingScrollListener.
     */
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Column counts per list type, set in onCreateView. They are nullable because they are
     * assigned only after the tablet and orientation checks.
     */
    private var videosGridLayoutManager: GridLayoutManager? = null
    private var playlistsGridLayoutManager: GridLayoutManager? = null
    private var badgesGridLayoutManager: GridLayoutManager? = null

    /**
     * Getter used by the listeners and callbacks so that they always read the current lateinit
     * adapter.
     */
    private val allActivitiesAdapterInstance get() = allActivitiesAdapter

    /**
     * Handles like taps on activity rows. The icon changes before the request is sent, and the
     * item data changes only when the request succeeds.
     */
    private inner class LikeListener : ActivitiesAdapter.Listener {

        /**
         * Example: for an item with isLiked true, the button shows ic_like and the request asks
         * for liked = false. isLiked itself is flipped later, in onLikeSucceeded.
         */
        override fun onLikeClicked(buttonLike: Button, position: Int, trainingsListItem: ActivityCompleted) {
            buttonLike.setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (trainingsListItem.isLiked) R.drawable.ic_like else R.drawable.ic_liked, 0, 0, 0
            )

            // The position is passed along so that itemChangeListener can update the same row when
            // the answer arrives.
            LikeRequest(
                LikeType.ACTIVITY_COMPLETED,
                !trainingsListItem.isLiked,
                position,
                itemChangeListener,
                trainingsListItem.activityId,
                trainingsListItem.ownerId
            ).apply {
                // prepare, configure and execute are called in this order on every request in this
                // class.
                prepare()
                configure()
                execute()
            }
        }

        override fun onActivityClicked(activityCompleted: ActivityCompleted) {
        }
    }

    /**
     * Created while the fragment is being built. It reads itemChangeListener only when a tap
     * happens, after every property has been set.
     */
    private val likeListener = LikeListener()

    /**
     * Receives the result of a LikeRequest for the row at the given position.
     */
    private val itemChangeListener = object : ItemChangeListener {
        // isLiked was not changed on failure, so rebinding every row builds the icons again from
        // the old item data.
        override fun onLikeFailed(position: Int) {
            allActivitiesAdapterInstance.notifyDataSetChanged()
        }

        // likes is the count returned by the request. It replaces likesCount, and isLiked is
        // flipped to match the icon already shown.
        override fun onLikeSucceeded(position: Int, likes: Int) {
            // Guards against a position that no longer exists, for example when the list was
            // replaced by a page 1 reload after the tap. The row refresh below still runs.
            if (allActivitiesAdapterInstance.items.size > position) {
                allActivitiesAdapterInstance.items[position].isLiked =
                    !allActivitiesAdapterInstance.items[position].isLiked
                allActivitiesAdapterInstance.items[position].likesCount = likes
            }
            allActivitiesAdapterInstance.notifyItemChanged(position)

        }
    }

    private val activitiesCallback = ActivitiesCallback()

    /**
     * Result handler for every ActivitiesRequest started by loadListByType.
     */
    private inner class ActivitiesCallback : ActivitiesListener {
        override fun onError() = onListLoadError()

        override fun onActivitiesLoaded(activityCompleted: List<ActivityCompleted>) {
            isLoading = false

            // Page 1 replaces the list and later pages append to it. Example: a page 2 result of
            // 10 items on top of 20 gives 30 rows.
            if (page == 1) {
                allActivitiesAdapterInstance.setItems(activityCompleted)
            } else {
                allActivitiesAdapterInstance.items.addAll(activityCompleted)
            }
            // The empty message shows only when the first page is empty. An empty later page just
            // ends the list.
            allActivitiesAdapterInstance.showEmptyMessage = activityCompleted.size == 0 && page == 1
            allActivitiesAdapterInstance.notifyDataSetChanged()
            rootView!!.findViewById<ProgressBar>(R.id.profileListsLoader).visibility = View.GONE
            rootView!!.findViewById<RecyclerView>(R.id.profileListsRecyclerView).visibility = View.VISIBLE
        }
    }

    private val videosCallback = VideosCallback()


    /**
     * Result handler for VideosSearchRequest. It always appends, so a new first load adds to the
     * videos already held.
     */
    private inner class VideosCallback : VideosSearchCallback {

        override fun onVideosLoaded(videoObject: List<VideoItem>) {
            val view = rootView!!

            isLoading = false

            videosAdapter.videos.addAll(videoObject)
            // True only when the first page returns no videos.
            videosAdapter.showEmptyMessage = (videoObject.size == 0 && page == 1)

            // Switches to a one-column grid so that the empty message fills the whole width
            // instead of one cell.
            if (videosAdapter.showEmptyMessage) {
                view.findViewById<RecyclerView>(R.id.profileListsRecyclerView)
                    .layoutManager = GridLayoutManager(view.context, 1)
            }
            // For favorites, an empty result hides the list and shows the separate no-favorites
            // block instead of the adapter's empty message.
            if (argsListType == "favorite_videos") {
                if (videosAdapter.showEmptyMessage) {
                    view.findViewById<ProgressBar>(R.id.profileListsLoader).visibility = View.GONE
                    view.findViewById<RecyclerView>(R.id.profileListsRecyclerView).visibility = View.GONE
                    view.findViewById<View>(R.id.messageNoFavoritesVideos).visibility = View.VISIBLE
                    // Hooks the link inside the no-favorites block to a listener that gets this
                    // fragment.
                    requireView().findViewById<TextView>(R.id.textViewNoFavoritesVideosLink)
                        .setOnClickListener(NoFavoritesLinkClickListener(this@ProfileListsFragment))
                } else {
                    videosAdapter.notifyDataSetChanged()
                    view.findViewById<ProgressBar>(R.id.profileListsLoader).visibility = View.GONE
                    view.findViewById<RecyclerView>(R.id.profileListsRecyclerView).visibility = View.VISIBLE
                }
            } else {
                videosAdapter.notifyDataSetChanged()
                view.findViewById<ProgressBar>(R.id.profileListsLoader).visibility = View.GONE
                view.findViewById<RecyclerView>(R.id.profileListsRecyclerView).visibility = View.VISIBLE
            }
        }

        override fun onError() = onListLoadError()

        // Single-video results are not used by this screen.
        override fun onVideoLoaded(videoObject: VideoItem) = Unit
    }

    private val playlistsCallback = PlaylistsCallback()

    /**
     * Result handler for PlaylistSearchRequest. Like the videos callback it appends, and it
     * switches to one column only when the first page is empty.
     */
    private inner class PlaylistsCallback : PlaylistSearchCallback {
        override fun onPlaylistsLoaded(playlistObject: List<PlaylistObject>) {
            val view = rootView!!

            isLoading = false

            playlistsAdapter.addPlaylists(playlistObject)
            playlistsAdapter.showEmptyMessage = (playlistObject.size == 0 && page == 1)

            if (playlistsAdapter.showEmptyMessage) {
                view.findViewById<RecyclerView>(R.id.profileListsRecyclerView)
                    .layoutManager = GridLayoutManager(view.context, 1)
            }
            view.findViewById<ProgressBar>(R.id.profileListsLoader).visibility = View.GONE
            view.findViewById<RecyclerView>(R.id.profileListsRecyclerView).visibility = View.VISIBLE
        }

        override fun onError() = onListLoadError()
    }

    private val badgesCallback = BadgesCallback()

    /**
     * Result handler for BadgesRequest. Badge groups are appended, and the header shows the label
     * and the total of unlocked badges.
     */
    private inner class BadgesCallback : BadgesListener {
        override fun onBadgeGroupsLoaded(badgeObject: List<BadgeGroup>) {
            isLoading = false

            badgesAdapter.badgeGroups.addAll(badgeObject)
            badgesAdapter.notifyDataSetChanged()

            val view = rootView!!

            view.findViewById<ProgressBar>(R.id.profileListsLoader).visibility = View.GONE
            view.findViewById<RecyclerView>(R.id.profileListsRecyclerView).visibility = View.VISIBLE

            view.findViewById<TextView>(R.id.labelCategoryProfile).apply {
                visibility = View.VISIBLE
                // The label text is read through context, which can be null once the fragment is
                // detached.
                text = context?.getString(R.string.user_badges_unlocked)
            }
            view.findViewById<TextView>(R.id.totalForCategoryProfile).apply {
                visibility = View.VISIBLE

                // Builds the total line: the number in bold and in the title color, followed by a
                // plural word for badges.
                val content = SpannableStringBuilder()
                val boldSpan = StyleSpan(Typeface.BOLD)

                // startLength and endLength are both 0 because nothing has been appended yet, so
                // both spans below cover exactly the appended number.
                val startLength = content.length
                val spanColor = ForegroundColorSpan(ContextCompat.getColor(context, R.color.textTitle))
                val endLength = content.length

                // Only badges with an unlock date are counted in grouped mode
                val count = if (badgesAdapter.isGrouped) {
                    badgesAdapter.badgeGroups.map { badgeGroup ->
                        badgeGroup.badges.filter { badge ->
                            badge.unlockDate != null
                        }
                    }.sumOf {
                        it.size
                    }
                } else {
                    badgesAdapter.badges.size
                }
                content.append("${count}")
                // SPAN_INCLUSIVE_EXCLUSIVE keeps the style from spreading to the plural word
                // appended after the number.
                content.setSpan(spanColor, endLength, content.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                content.setSpan(boldSpan, startLength, content.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                // getQuantityString picks the plural form for count, for example one form for 1
                // and another for 3. The leading space separates it from the number.
                content.append(" ${context?.resources?.getQuantityString(R.plurals.badgesCount, count)}")
                // Copied into an immutable SpannedString, so later changes to the builder do not
                // reach the TextView.
                text = SpannedString(content)
            }
        }

        // Badge results arrive as groups here, so the flat list callback is not used.
        override fun onBadgesLoaded(badgeObject: List<Badge>) = Unit

        override fun onError() = onListLoadError()
    }

    /**
     * Builds the view once. It then reads the arguments, starts the first load, and chooses the
     * layout from the list type, the tablet flag and the orientation.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A cached view is returned at once. No arguments are read again and no new request is
        // started.
        if (rootView != null) return rootView

        rootView = inflater.inflate(R.layout.fragment_profile_lists, container, false)

        // Scoped to the activity, so this fragment shares one ProfileViewModel with the activity's
        // other users of it.
        viewModel = ViewModelProvider(requireActivity()).get(ProfileViewModel::class.java)

        allActivitiesAdapter = ActivitiesAdapter(false, likeListener)

        // The !! throws when the fragment has no arguments bundle. A missing "list_type" string
        // also throws.
        userId = arguments?.getInt("user_id")!!
        argsListType = arguments?.getString("list_type")!!
        isPersonal = arguments?.getBoolean("is_personal")!!

        if (argsListType == "activities_year") {
            year = arguments?.getInt("year")
            sport = arguments?.getString("sport")
        }

        if (argsListType == "activities_month") {
            // Pads the month to two digits: 3 becomes "03", 12 stays "12".
            month = arguments?.let { bundle ->
                val monthValue = bundle.getInt("month")
                val monthAsString = if (monthValue < 10) "0$monthValue" else "$monthValue"
                monthAsString
            }
            year = arguments?.getInt("year")
            sport = arguments?.getString("sport")
        }

        // The request starts before the RecyclerView is configured, so its callback may fill an
        // adapter that is attached only further down.
        loadListByType()

        rootView!!.findViewById<RecyclerView>(R.id.profileListsRecyclerView).setHasFixedSize(true)

        // Default column counts: tablets get 3 for videos and playlists and 4 for badges, phones
        // get 2 and 3.
        val tabletOrientation = resources.getBoolean(R.bool.isTablet)

        if (tabletOrientation) {
            videosGridLayoutManager = GridLayoutManager(context, 3)
            playlistsGridLayoutManager = GridLayoutManager(context, 3)
            badgesGridLayoutManager = GridLayoutManager(context, 4)
        } else if (!tabletOrientation) {
            videosGridLayoutManager = GridLayoutManager(context, 2)
            playlistsGridLayoutManager = GridLayoutManager(context, 2)
            badgesGridLayoutManager = GridLayoutManager(context, 3)
        }

        // Landscape overrides both defaults with 4 columns for every grid. Example: a phone in
        // landscape shows videos in 4 columns, not 2.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videosGridLayoutManager = GridLayoutManager(context, 4)
            playlistsGridLayoutManager = GridLayoutManager(context, 4)
            badgesGridLayoutManager = GridLayoutManager(context, 4)
        }

        val isTablet = resources.getBoolean(R.bool.isTablet)
        // Item spacing uses the 24 dimension on tablets and the 16 dimension on phones.
        itemDecoration = if (isTablet) {
            ItemSpacingDecoration(context!!, R.dimen.item_offset_24)
        } else {
            ItemSpacingDecoration(context!!, R.dimen.item_offset_16)
        }

        // Attaches the adapter for the list type and picks its layout manager. A list type not
        // named here attaches no adapter and leaves layoutManager unset.
        when (argsListType) {
            "all_activities", "activities_month", "activities_year" -> {
                rootView!!.findViewById<RecyclerView>(R.id.profileListsRecyclerView)
                    .adapter = allActivitiesAdapter

                val linearLayout = LinearLayoutManager(context)
                val gridLayout = GridLayoutManager(context, 2)
                // Activities use two columns on tablets and a single vertical list on phones.
                layoutManager = if (resources.getBoolean(R.bool.isTablet)) {
                    gridLayout
                } else {
                    linearLayout
                }
            }
            "all_videos", "favorite_videos" -> {
                val isTablet = resources.getBoolean(R.bool.isTablet)
                val orientation = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                // Padding is in dp: tablet landscape has 144 at the sides and 24 at top and
                // bottom, tablet portrait has 24 all round, and phones have 16 except 0 on the
                // right.
                if (isTablet) {
                    if (orientation) {
                        rootView!!.findViewById<RecyclerView>(R.id.profileListsRecyclerView)
                            .setPadding(dpToPx(144), dpToPx(24), dpToPx(144), dpToPx(24))
                    } else if (!orientation) {
                        rootView!!.findViewById<RecyclerView>(R.id.profileListsRecyclerView)
                            .setPadding(dpToPx(24), dpToPx(24), dpToPx(24), dpToPx(24))
                    }
                } else {
                    rootView!!.findViewById<RecyclerView>(R.id.profileListsRecyclerView)
                        .setPadding(dpToPx(16), dpToPx(16), dpToPx(0), dpToPx(16))
                }
                rootView!!.findViewById<RecyclerView>(R.id.profileListsRecyclerView)
                    .addItemDecoration(itemDecoration)
                rootView!!.findViewById<RecyclerView>(R.id.profileListsRecyclerView)
                    .adapter = videosAdapter
                // Takes the manager left after the orientation override above.
                layoutManager = videosGridLayoutManager!!
            }
            "all_playlists", "favorite_playlists" -> {
                val isTablet = resources.getBoolean(R.bool.isTablet)
                val orientation = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                if (isTablet) {
                    if (orientation) {
                        rootView!!.findViewById<RecyclerView>(R.id.profileListsRecyclerView)
                            .setPadding(dpToPx(144), dpToPx(24), dpToPx(144), dpToPx(24))
                    } else if (!orientation) {
                        rootView!!.findViewById<RecyclerView>(R.id.profileListsRecyclerView)
                            .setPadding(dpToPx(24), dpToPx(24), dpToPx(24), dpToPx(24))
                    }
                } else {
                    rootView!!.findViewById<RecyclerView>(R.id.profileListsRecyclerView)
                        .setPadding(dpToPx(16), dpToPx(16), dpToPx(0), dpToPx(16))
                }
                rootView!!.findViewById<RecyclerView>(R.id.profileListsRecyclerView)
                    .addItemDecoration(itemDecoration)
                rootView!!.findViewById<RecyclerView>(R.id.profileListsRecyclerView)
                    .adapter = playlistsAdapter
                // Takes the manager left after the orientation override above.
                layoutManager = playlistsGridLayoutManager!!
            }
            "all_badges" -> {
                val isTablet = resources.getBoolean(R.bool.isTablet)
                val orientation = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                if (isTablet) {
                    if (orientation) {
                        rootView!!.findViewById<RecyclerView>(R.id.profileListsRecyclerView)
                            .setPadding(dpToPx(144), dpToPx(24), dpToPx(144), dpToPx(24))
                    } else if (!orientation) {
                        rootView!!.findViewById<RecyclerView>(R.id.profileListsRecyclerView)
                            .setPadding(dpToPx(24), dpToPx(24), dpToPx(24), dpToPx(24))
                    }
                } else {
                    rootView!!.findViewById<RecyclerView>(R.id.profileListsRecyclerView)
                        .setPadding(dpToPx(16), dpToPx(16), dpToPx(0), dpToPx(16))
                }
                // Badges get the same padding and spacing rules as videos and playlists.
                rootView!!.findViewById<RecyclerView>(R.id.profileListsRecyclerView)
                    .addItemDecoration(itemDecoration)
                // View type 0 takes one column, view type 2 the whole row
                badgesGridLayoutManager!!.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return when (badgesAdapter.getItemViewType(position)) {
                            0 -> {
                                1
                            }

                            2 -> {
                                // Read at layout time, so a header row always spans all columns: 4
                                // on tablets and in landscape, 3 on phone portrait.
                                badgesGridLayoutManager!!.spanCount
                            }

                            else -> {
                                // Other view types get a span size of 0.
                                0
                            }
                        }
                    }
                }
                rootView!!.findViewById<RecyclerView>(R.id.profileListsRecyclerView)
                    .adapter = badgesAdapter
                layoutManager = badgesGridLayoutManager!!
            }
        }

        rootView!!.findViewById<RecyclerView>(R.id.profileListsRecyclerView).apply {
            // The RecyclerView and PagingScrollListener receive the same manager instance,
            // together with this fragment.
            layoutManager = this@ProfileListsFragment.layoutManager
            addOnScrollListener(PagingScrollListener(this@ProfileListsFragment, this@ProfileListsFragment.layoutManager))
        }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The analytics page name includes the list type, for example "Profile list of
        // all_badges".
        if (activity != null) {
            LogDispatcher.setPage("Profile list of $argsListType")
        }
    }

    /**
     * Runs after onCreateView, so viewModel is already set when the observer is attached.
     * Observing with viewLifecycleOwner removes the observer when the view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.profileData.observe(
            viewLifecycleOwner,
            ProfileDataObserver(this@ProfileListsFragment)
        )
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Converts with the system display density rather than the fragment's resources. The result is
     * truncated: 24 dp at density 2.625 gives 63.0, so 63 px.
     */
    private fun dpToPx(dp: Int): Int {
        val density = Resources.getSystem().displayMetrics.density
        return (dp * density).toInt()
    }

    /**
     * Shared failure path for all four callbacks. It shows whatever list is already there and
     * removes the loader.
     */
    private fun onListLoadError() {
        rootView?.let { view ->
            view.findViewById<ProgressBar>(R.id.profileListsLoader).visibility = View.GONE
            view.findViewById<RecyclerView>(R.id.profileListsRecyclerView).visibility = View.VISIBLE
        }
        activity?.let {
            // The toast is skipped while the activity is finishing or when the fragment is no
            // longer added.
            if (!it.isFinishing && isAdded) {
                Toast.makeText(it, R.string.an_error_occured, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Starts the request for argsListType at the current page and sends the result to the matching
     * callback. A list type not named here starts nothing.
     */
    private fun loadListByType() {
        when (argsListType) {
            "all_activities" -> {
                // Personal lists use the ME request types without a user ID. Lists of other users
                // pass userId.
                if (isPersonal) {
                    ActivitiesRequest(
                        ActivitiesRequest.Type.ACTIVITIES_ALL_ME,
                        contentPage = page,
                        callback = activitiesCallback
                    ).apply {
                        prepare()
                        configure()
                        execute()
                    }
                } else {
                    ActivitiesRequest(
                        ActivitiesRequest.Type.ACTIVITIES_ALL_USER,
                        userID = userId,
                        contentPage = page,
                        callback = activitiesCallback
                    ).apply {
                        prepare()
                        configure()
                        execute()
                    }
                }
            }
            "activities_month" -> {
                // Runs only when month and sport are both set. year is passed as it is and may be
                // null.
                month?.let { m ->
                    sport?.let { s ->
                        ActivitiesRequest(
                            ActivitiesRequest.Type.ACTIVITY_USER_MONTH,
                            userID = userId,
                            month = month,
                            year = year,
                            sportName = sport,
                            contentPage = page,
                            callback = activitiesCallback
                        ).apply {
                            prepare()
                            configure()
                            execute()
                        }
                    }
                }
            }
            "activities_year" -> {
                // Runs only when sport and year are both set. A "sport" argument missing from the
                // bundle therefore starts no request.
                sport?.let { s ->
                    year?.let { y ->
                        ActivitiesRequest(
                            ActivitiesRequest.Type.ACTIVITY_USER_YEAR,
                            userID = userId,
                            year = year,
                            sportName = sport,
                            contentPage = page,
                            callback = activitiesCallback
                        ).apply {
                            prepare()
                            configure()
                            execute()
                        }
                    }
                }
            }
            "all_videos" -> {
                if (isPersonal) {
                    VideosSearchRequest(
                        VideosSearchRequest.Type.VIDEO_ME,
                        contentPage = page,
                        resultCallback = videosCallback
                    )
                        .apply {
                            prepare()
                            configure()
                            execute()
                        }
                } else {
                    VideosSearchRequest(
                        VideosSearchRequest.Type.VIDEOS_USER,
                        userID = userId,
                        contentPage = page,
                        resultCallback = videosCallback
                    ).apply {
                        prepare()
                        configure()
                        execute()
                    }
                }
            }
            "all_playlists" -> {
                if (isPersonal) {
                    PlaylistSearchRequest(
                        PlaylistSearchRequest.Type.PLAYLIST_ME,
                        contentPage = page,
                        callback = playlistsCallback
                    ).apply {
                        prepare()
                        configure()
                        execute()
                    }
                } else {
                    PlaylistSearchRequest(
                        PlaylistSearchRequest.Type.PLAYLIST_USER,
                        contentPage = page,
                        userID = userId,
                        callback = playlistsCallback
                    ).apply {
                        prepare()
                        configure()
                        execute()
                    }
                }
            }
            "all_badges" -> {
                // The badges request has no content page. For personal lists the user ID comes
                // from BadgeType.currentUserId instead of the "user_id" argument.
                BadgesRequest(
                    BadgesRequest.Type.BADGES_ALL_FOR_USER,
                    userID = if (isPersonal) {
                        BadgeType.currentUserId
                    } else {
                        userId
                    },
                    callback = badgesCallback
                ).apply {
                    prepare()
                    configure()
                    execute()
                }
            }
            "favorite_videos" -> {
                // Favorite requests ignore isPersonal and userId. Their type alone selects the
                // list.
                VideosSearchRequest(
                    VideosSearchRequest.Type.VIDEOS_FAVORITE,
                    contentPage = page,
                    resultCallback = videosCallback
                )
                    .apply {
                        prepare()
                        configure()
                        execute()
                    }
            }
            "favorite_playlists" -> {
                // Results go to the same playlistsCallback as the other playlist lists.
                PlaylistSearchRequest(
                    PlaylistSearchRequest.Type.PLAYLIST_FAVORITE,
                    contentPage = page,
                    callback = playlistsCallback
                ).apply {
                    prepare()
                    configure()
                    execute()
                }
            }
        }
    }
}
