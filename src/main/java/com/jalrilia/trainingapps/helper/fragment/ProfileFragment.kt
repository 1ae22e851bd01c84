/*
 * Shows a user's profile screen, either the signed-in user's own profile or another user's when a
 * "profile_user_id" argument is given. On first creation, onCreateView inflates the layout once
 * and caches it in rootView. It decides between the personal and other-user cases, then starts
 * separate requests for the profile, badges, activities, videos and playlists. Each request
 * reports to its own callback object, which fills an adapter and switches loaders, counters and
 * "see more" links. userObject is assigned only when the profile response arrives, and the follow
 * button and follow callback read it. onActivityResult handles a cropped avatar by previewing it
 * and uploading it as a multipart "avatar" part.
 */
package com.jalrilia.trainingapps.helper.fragment

import com.jalrilia.trainingapps.helper.R
import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.net.toFile
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalrilia.playlist.PlaylistObject
import com.jalrilia.training.user.UserObject
import com.jalrilia.trainingapps.helper.BottomNavigationActivity
import com.theartofdev.edmodo.cropper.CropImage

import kotlinx.android.synthetic.main.fragment_profile.*
import kotlinx.android.synthetic.main.fragment_profile.view.*
import kotlinx.coroutines.CoroutineExceptionHandler

import unnamed.ActivitiesAdapter
import unnamed.ActivityCompleted
import app.analytics.LogDispatcher
import unnamed.ApiClient
import com.afollestad.materialdialogs.MaterialDialog
import unnamed.ApplicationParams
import unnamed.AvatarUploadCallback
import unnamed.AvatarUploadListener
import unnamed.AvatarUploadRequest
import unnamed.BadgeGroupObject
import unnamed.BadgeObject
import unnamed.BadgesAdapter
import unnamed.CoroutineDispatchers
import unnamed.CoroutineLauncher
import unnamed.UserManager
import unnamed.FollowInterface
import unnamed.FollowRequest
import unnamed.GetActivitiesInterface
import unnamed.GetActivitiesRequest
import unnamed.GetBadgesInterface
import unnamed.GetBadgesRequest
import unnamed.GetProfileInterface
import unnamed.GetProfileRequest
import unnamed.GlobalCoroutineScope
import unnamed.ImageBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import unnamed.ItemSpacingDecoration
import unnamed.MenuEventsObserver
import androidx.lifecycle.ViewModelProvider
import unnamed.MultipartForm
import unnamed.PersonalProfileTask
import unnamed.PlayListAdapterInterface
import unnamed.PlaylistAdapter
import unnamed.PlaylistSearchCallback
import unnamed.PlaylistSearchRequest
import unnamed.ProfileEventsObserver
import unnamed.ProfileExceptionHandler
import androidx.core.content.ContextCompat
import unnamed.SubscriptionViewModel
import checksum.UnitFormatter
import unnamed.UpdateProfileClickListener
import unnamed.VideoAdapter
import unnamed.VideoItem
import unnamed.VideosSearchCallback
import unnamed.VideosSearchRequest
import com.afollestad.materialdialogs.customview.customView

/**
 * One onClick serves the follow buttons and the "see more" links by comparing the tapped view with
 * children of rootView, so any new clickable view must be added to the when below and given this
 * fragment as listener.
 */
class ProfileFragment : Fragment(), View.OnClickListener {

    /**
     * Assigned only in ProfileInterface.onProfileLoaded; being lateinit, reading it earlier (for
     * example a follow tap before the profile response) throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userObject: UserObject
    /**
     * Built in onCreateView from the origin chosen by fromSearch, so it exists only after the
     * first onCreateView.
     */
    lateinit var videosAdapter: VideoAdapter
    /**
     * Built in onCreateView with playlistClickListener attached, so taps on a playlist navigate to
     * its details.
     */
    lateinit var playlistsAdapter: PlaylistAdapter
    /**
     * Spacing is 24 or 16 dimension units depending on the tablet flag; one instance is shared by
     * all four lists.
     */
    lateinit var itemDecoration: ItemSpacingDecoration
    /**
     * Cached root view; once non-null, onCreateView returns it unchanged. The callbacks use
     * rootView!!, so they rely on it being set before any response arrives.
     */
    var rootView: View? = null
    /**
     * Read from the "profile_user_id" argument; null means the personal profile.
     */
    var userId: Int? = null
    /**
     * True when userId is null or matches UserManager.userId; it selects the *_ME or *_USER
     * request types throughout.
     */
    var isPersonal: Boolean = false
    /**
     * Set from the "from_search" argument and used only to pick the video adapter origin.
     */
    var fromSearch: Boolean = false
    /**
     * Assigned when an avatar upload starts in onActivityResult, just before the dialog is shown.
     */
    lateinit var progressDialog: MaterialDialog
    /**
     * Obtained with requireActivity() as owner, so it is the activity-scoped instance shared with
     * other fragments of the same activity.
     */
    lateinit var viewModel: SubscriptionViewModel
    /**
     * Set just before a FollowRequest is sent and cleared by both followCallback methods; while
     * true, follow taps are ignored.
     */
    private var followRequestPending = false
    /**
     * Items are appended in onBadgesLoaded, not replaced.
     */
    val badgesAdapter: BadgesAdapter = BadgesAdapter(false)
    /**
     * Each RecyclerView gets its own horizontal LinearLayoutManager, because a layout manager can
     * be attached to only one RecyclerView at a time.
     */
    val badgesLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    val activitiesAdapter = ActivitiesAdapter(true, null)
    val activitiesLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    val videosLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    val playlistsLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    // User callbacks
    val profileInterface: ProfileInterface = ProfileInterface()
    // Badges callback
    val badgesCallback = object : GetBadgesInterface {
        // Appends the received badges, then shows either the list or its empty view and hides the
        // loader; badges are requested only on first creation, not on pull-to-refresh.
        override fun onBadgesLoaded(badgeObject: MutableList<BadgeObject>) {
            badgesAdapter.items.addAll(badgeObject)
            // An empty list turns on the adapter's empty view instead of leaving a blank row.
            badgesAdapter.showEmptyView = badgeObject.size == 0
            badgesAdapter.notifyDataSetChanged()
            // With no badges, both the "see more" link and the count are hidden, since there is
            // nothing more to open.
            if (badgeObject.isEmpty()) {
                rootView!!.badgesSeeMore.visibility = View.GONE
                rootView!!.badgesNumber.visibility = View.GONE
            } else {
                rootView!!.badgesSeeMore.visibility = View.VISIBLE
                // The badges link gets its click listener only here, unlike the other "see more"
                // links wired in onCreateView, so it is clickable only after a non-empty response.
                rootView!!.badgesSeeMore.setOnClickListener(this@ProfileFragment)
                rootView!!.badgesNumber.visibility = View.VISIBLE
            }
            rootView!!.badgesLoader?.visibility = View.GONE
            rootView!!.badgesRecyclerView.visibility = View.VISIBLE
        }

        override fun onBadgeGroupsLoaded(badgeObject: List<BadgeGroupObject>) {
        }

        // Shows the toast only while the fragment is attached, then shows the empty view in place
        // of the loader so the section does not stay blank.
        override fun onError() {
            if (context != null) {
                Toast.makeText(context, R.string.an_error_occured, Toast.LENGTH_SHORT)
                        .show()
            }
            badgesAdapter.showEmptyView = true
            badgesAdapter.notifyDataSetChanged()
            rootView?.badgesLoader?.visibility = View.GONE
            rootView?.badgesRecyclerView?.visibility = View.VISIBLE
        }
    }
    // Activities callbacks
    val activitiesCallback = object : GetActivitiesInterface {
        // Called both for the first load and for each pull-to-refresh, because loadActivities runs
        // in both places.
        override fun onActivitiesLoaded(activityCompleted: MutableList<ActivityCompleted>) {
            activitiesAdapter.addItems(activityCompleted)
            activitiesAdapter.showEmptyView = activityCompleted.size == 0
            activitiesAdapter.notifyDataSetChanged()
            // With no activities, the "see more" link and the statistics block are hidden;
            // otherwise both are shown.
            if (activityCompleted.isEmpty()) {
                rootView!!.trainingsSeeMore.visibility = View.GONE
                rootView!!.profileTrainingsStatisticsContainer?.visibility = View.GONE
            } else {
                rootView!!.trainingsSeeMore.visibility = View.VISIBLE
                rootView!!.profileTrainingsStatisticsContainer?.visibility = View.VISIBLE
            }

            rootView!!.trainingsLoader?.visibility = View.GONE
            rootView!!.activitiesRecyclerView.visibility = View.VISIBLE
        }

        // Shows a toast only while attached; the loader and list visibility are left as they are.
        override fun onError() {
            if (context != null) {
                Toast.makeText(context, R.string.an_error_occured, Toast.LENGTH_SHORT)
                        .show()
            }
        }
    }
    // Videos callbacks
    val videosCallback = object : VideosSearchCallback {
        // Single-video results are not used by this screen.
        override fun onVideoLoaded(videoObject: VideoItem) {
        }

        // Adds the preview videos and shows the empty message when none came back; the "see more"
        // link and the statistics block follow the same empty/non-empty rule.
        override fun onVideosLoaded(videoObject: List<VideoItem>) {
            videosAdapter.addVideos(videoObject)
            videosAdapter.showEmptyMessage = videoObject.size == 0
            if (videoObject.isEmpty()) {
                rootView!!.videosSeeMore.visibility = View.GONE
                rootView!!.profileVideosStatisticsContainer?.visibility = View.GONE
            } else {
                rootView!!.videosSeeMore.visibility = View.VISIBLE
                rootView!!.profileVideosStatisticsContainer?.visibility = View.VISIBLE
            }

            rootView!!.videosLoader.visibility = View.GONE
            rootView!!.videosRecyclerView.visibility = View.VISIBLE
        }

        override fun onError() {
            if (context != null) {
                Toast.makeText(context, R.string.an_error_occured, Toast.LENGTH_SHORT)
                        .show()
            }
        }
    }
    // Playlist callbacks
    val playlistsCallback = object : PlaylistSearchCallback {
        // Adds the preview playlists, sets the empty message for an empty result and shows or
        // hides the "see more" link and count to match.
        override fun onPlaylistsLoaded(playlistObject: List<PlaylistObject>) {
            playlistsAdapter.addPlaylists(playlistObject)
            playlistsAdapter.showEmptyMessage = playlistObject.size == 0
            if (playlistObject.isEmpty()) {
                rootView!!.playlistsSeeMore.visibility = View.GONE
                rootView!!.playlistsNumber.visibility = View.GONE
            } else {
                rootView!!.playlistsSeeMore.visibility = View.VISIBLE
                rootView!!.playlistsNumber.visibility = View.VISIBLE
            }

            rootView!!.playlistsLoader.visibility = View.GONE
            rootView!!.playlistsRecyclerView.visibility = View.VISIBLE
        }

        override fun onError() {
            if (context != null) {
                Toast.makeText(context, R.string.an_error_occured, Toast.LENGTH_SHORT)
                        .show()
            }
        }
    }
    // Playlist click
    val playlistClickListener: PlayListAdapterInterface = object : PlayListAdapterInterface {
        // Opens the playlist details, passing the tapped id under "playlistId".
        override fun onPlaylistClicked(playlistId: Int) {
            findNavController().navigate(R.id.action_profile_to_playlist_details, Bundle().apply { putInt("playlistId", playlistId) })
        }
    }
    // Follow callbacks
    val followCallback: FollowInterface = object : FollowInterface {
        // Clears the pending flag so taps work again; userObject.following keeps its old value, so
        // the next tap is computed from the state before the failed request.
        override fun onError(id: Int) {
            followRequestPending = false
            if (context != null) {
                Toast.makeText(context, R.string.an_error_occured, Toast.LENGTH_SHORT)
                        .show()
            }
        }

        // Flips the local flag rather than reading a state back from the server; the id argument
        // is not used.
        override fun onFollowChanged(id: Int) {
            userObject.following = !userObject.following
            followRequestPending = false
        }
    }

    // --------------------- METHODS ------------------------
    override fun onClick(view: View?) {
        // The phone and tablet follow buttons share one branch; only one of them is styled per
        // device in onProfileLoaded.
        when (view) {
            rootView!!.btnProfileFollow, rootView!!.btnProfileFollowTablet -> {
                // The button look is switched at once from the state before the tap.
                // userObject.following is inverted only in onFollowChanged, so further taps are
                // ignored until the pending request reports back.
                if (followRequestPending) return
                val isFollowing = userObject.following
                // Only the follow buttons reach this branch, and both are ImageButtons.
                val imageBtnFollow = view as ImageButton
                // Example: if following is false, the button switches to the subscribed icon on
                // the yellow background and the request below asks for true.
                if (!isFollowing) {
                    imageBtnFollow.setImageResource(R.drawable.ic_picto_abonne)
                    imageBtnFollow.background = ContextCompat.getDrawable(imageBtnFollow.context, R.drawable.round_yellow)
                    imageBtnFollow.isSelected = true
                } else {
                    imageBtnFollow.setImageResource(R.drawable.ic_picto_s_abonner)
                    imageBtnFollow.background = ContextCompat.getDrawable(imageBtnFollow.context, R.drawable.circle)
                    imageBtnFollow.isSelected = false
                }
                // Follow action
                followRequestPending = true
                // The second argument is the wanted state (!isFollowing). As with every request in
                // this file, prepare, build and execute are called in that order.
                FollowRequest(userObject.id, !isFollowing, 0, followCallback)
                        .apply {
                            prepare()
                            build()
                            execute()
                        }
            }
            rootView!!.trainingsSeeMore -> {
                // Open all user activities
                openTrainingLog()
            }
            rootView!!.videosSeeMore -> {
                // Open all user videos
                openAllVideos()
            }
            rootView!!.playlistsSeeMore -> {
                // Open all user playlists
                openAllPlaylists()
            }
            rootView!!.badgesSeeMore -> {
                // Open all user badges
                val isPersonal = isPersonal
                findNavController().navigate(R.id.action_profile_dest_to_profileListsFragment, Bundle().apply {
                    putBoolean("is_personal", isPersonal)
                    putString("list_type", "all_badges")
                    userId?.let { id -> putInt("user_id", id) }
                })
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // True when userId is null or equals UserManager.userId. On a first creation the arguments
        // have not been read yet, so userId is usually still null here and this gives true until
        // it is recomputed below.
        isPersonal = userId?.let { it == UserManager.userId } ?: true

        // Fetched before the early return below, so viewModel is set even when the cached view is
        // reused.
        viewModel = ViewModelProvider(requireActivity()).get(SubscriptionViewModel::class.java)

        // Create fragment view
        rootView?.let { return it }

        // Playlists adapter
        playlistsAdapter = PlaylistAdapter(false, false, PlaylistAdapter.Origin.PROFILE_TAB).apply {
            listener = playlistClickListener
        }

        // Check if user comes from search tab
        arguments?.let {
            if (it.containsKey("profile_user_id")) {
                userId = it.getInt("profile_user_id")
            }
            // containsKey plus getBoolean with a false default: a missing key and an explicit
            // false both leave fromSearch false.
            if (it.containsKey("from_search") && it.getBoolean("from_search", false)) {
                fromSearch = true
            }
        }
        // Videos adapter
        videosAdapter = VideoAdapter(if (fromSearch) {
            VideoAdapter.Origin.PROFILE_TAB
        } else {
            VideoAdapter.Origin.PROFILE_FRAGMENT
        }, false, null, false, false)

        // Example: with argument 42 and UserManager.userId 42 the profile is personal; with 43 it
        // is another user's; with no argument userId is null and the result is true.
        isPersonal = userId?.let {
            it == UserManager.userId
        } ?: true

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val root = inflater.inflate(R.layout.fragment_profile, container, false)
        this.rootView = root

        // Only the owner gets the edit icon and a clickable update area, handled by
        // UpdateProfileClickListener.
        if (isPersonal) {
            // Setup the user edit image
            root.editIconImageView.visibility = View.VISIBLE
            root.updateProfileButton.apply {
                setOnClickListener(UpdateProfileClickListener(this@ProfileFragment))
                isClickable = true
            }
        }

        // Following yourself and seeing your own favorites sections are not offered, so these
        // views are removed from the layout.
        if (isPersonal) {
            rootView!!.btnProfileFollow?.visibility = View.GONE
            rootView!!.btnProfileFollowTablet?.visibility = View.GONE
            rootView!!.videosFavoritesContainer.visibility = View.GONE
            rootView!!.playlistsFavoritesContainer.visibility = View.GONE
        }

        // Load user data
        loadProfile()

        // Badges
        if (isPersonal) {
            // For personal profile
            GetBadgesRequest(GetBadgesRequest.Type.BADGES_ME, badgesCallback)
                    .apply {
                        prepare()
                        build()
                        execute()
                    }
        } else {
            GetBadgesRequest(GetBadgesRequest.Type.BADGES_USER, userId!!, badgesCallback)
                    .apply {
                        prepare()
                        build()
                        execute()
                    }
        }

        // Activities
        loadActivities()

        // Videos
        if (isPersonal) {
            // For personal profile
            VideosSearchRequest(VideosSearchRequest.Type.VIDEO_ME, 7, null, videosCallback)
                    .apply {
                        prepare()
                        build()
                        execute()
                    }
        } else {
            val id = userId!!
            val videoRequest = VideosSearchRequest(VideosSearchRequest.Type.VIDEOS_USER, videosCallback, null)
            videoRequest.limit = 7
            videoRequest.userId = id
            videoRequest.apply {
                prepare()
                build()
                execute()
            }
        }

        // Playlists
        if (isPersonal) {
            // For personal profile
            PlaylistSearchRequest(PlaylistSearchRequest.Type.PLAYLIST_ME, 7, null, null, playlistsCallback)
                    .apply {
                        prepare()
                        build()
                        execute()
                    }
        } else {
            PlaylistSearchRequest(PlaylistSearchRequest.Type.PLAYLIST_USER, 7, null, userId, playlistsCallback)
                    .apply {
                        prepare()
                        build()
                        execute()
                    }
        }

        // Needs viewModel, which is assigned above, and a host that is a BottomNavigationActivity.
        showSubscriptionMenuItem()

        if (isPersonal) {
            // Started only for the owner's profile, on the background dispatcher with
            // ProfileExceptionHandler added to the context.
            CoroutineLauncher.launch(GlobalCoroutineScope,
                    CoroutineDispatchers.background.plus(ProfileExceptionHandler(CoroutineExceptionHandler.Key)),
                    null, PersonalProfileTask(this, null), 2, null)
        }

        // Layout managers, decorations, adapters and listeners are attached only on first
        // creation, so decorations are never added twice to the same list.
        rootView!!.badgesRecyclerView.layoutManager = badgesLayoutManager
        rootView!!.activitiesRecyclerView.layoutManager = activitiesLayoutManager
        rootView!!.videosRecyclerView.layoutManager = videosLayoutManager
        rootView!!.playlistsRecyclerView.layoutManager = playlistsLayoutManager

        itemDecoration = if (resources.getBoolean(R.bool.isTablet)) {
            ItemSpacingDecoration(requireContext(), R.dimen.item_offset_24)
        } else {
            ItemSpacingDecoration(requireContext(), R.dimen.item_offset_16)
        }

        // One decoration instance is shared by all four lists; it only adds spacing and holds no
        // per-list state.
        rootView!!.badgesRecyclerView.addItemDecoration(itemDecoration)
        rootView!!.activitiesRecyclerView.addItemDecoration(itemDecoration)
        rootView!!.videosRecyclerView.addItemDecoration(itemDecoration)
        rootView!!.playlistsRecyclerView.addItemDecoration(itemDecoration)

        rootView!!.badgesRecyclerView.adapter = badgesAdapter
        rootView!!.activitiesRecyclerView.adapter = activitiesAdapter
        rootView!!.videosRecyclerView.adapter = videosAdapter
        rootView!!.playlistsRecyclerView.adapter = playlistsAdapter

        // The badges link is missing here because its listener is set in onBadgesLoaded.
        rootView!!.trainingsSeeMore.setOnClickListener(this)
        rootView!!.videosSeeMore.setOnClickListener(this)
        rootView!!.playlistsSeeMore.setOnClickListener(this)
        rootView!!.btnProfileFollow?.setOnClickListener(this)
        rootView!!.btnProfileFollowTablet?.setOnClickListener(this)

        // A refresh reloads activities and the profile header only; onProfileLoaded or onError
        // stops the refresh spinner.
        rootView!!.profileRefresh?.setOnRefreshListener {
            // Reload trainings
            loadActivities()
            loadProfile()
        }

        // Lets a long description scroll inside its own TextView.
        rootView!!.profileDescription.movementMethod = ScrollingMovementMethod()

        // Tints both follow loaders with the toolbar colour; the ?. calls skip loaders absent from
        // the current layout.
        rootView!!.btnFollowLoader?.indeterminateDrawable
                ?.setColorFilter(ContextCompat.getColor(requireContext(), R.color.toolbarColor), PorterDuff.Mode.SRC_IN)

        rootView!!.btnFollowLoaderTablet?.indeterminateDrawable
                ?.setColorFilter(ContextCompat.getColor(requireContext(), R.color.toolbarColor), PorterDuff.Mode.SRC_IN)

        return rootView
    }

    /**
     * Reports a page name such as "Profile of 42", or "Personal profile of unknown user" when
     * userId is null.
     */
    override fun onResume() {
        activity?.also {
            val trackTitle = (if (isPersonal) {
                "Personal profile of "
            } else {
                "Profile of "
            }) + (userId ?: "unknown user")
            LogDispatcher.setPage(trackTitle)

            if (it is BottomNavigationActivity && isPersonal) {
                // Runs 200 ms later on the main thread, and only for the owner's profile in a
                // BottomNavigationActivity; it shows the more and notifications items and hides
                // the others listed.
                Handler().postDelayed({
                    it.menu?.apply {
                        // Hide info icon
                        findItem(R.id.toolbarInfo).isVisible = false
                        findItem(R.id.action_more).isVisible = true
                        findItem(R.id.toolbarNotifications).isVisible = true
                        // Hide manage account icon
                        findItem(R.id.toolbarManageAccount).isVisible = false
                        // Hide add equipment icon
                        findItem(R.id.toolbarAddEquipment).isVisible = false
                        // Hide save icon
                        findItem(R.id.toolbarSave).isVisible = false
                    }
                }, 200)
            }
        }

        super.onResume()
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they are removed when this view lifecycle ends
     * and added again the next time onViewCreated runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.profileEvents.observe(viewLifecycleOwner, ProfileEventsObserver(this))
        viewModel.menuEvents.observe(viewLifecycleOwner, MenuEventsObserver(this))
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        (activity as BottomNavigationActivity).signOut()
    }

    /**
     * Only the crop request code is handled here; every result is still passed on to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        context?.also {
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                val result = data?.getParcelableExtra<CropImage.ActivityResult>(CropImage.CROP_IMAGE_EXTRA_RESULT)

                // On success the cropped file Uri is read from the result extra. toFile expects a
                // file: Uri.
                if (resultCode == Activity.RESULT_OK) {
                    val resultUri = result!!.f

                    context?.let { ctx ->
                        if (resultUri.toFile().length() > 5000000) { // 5MB
                            Toast.makeText(ctx, R.string.error_picture_too_big, Toast.LENGTH_LONG).show()
                        } else {
                            // Start upload task
                            val dialog = MaterialDialog(ctx)
                            dialog.customView(R.layout.simple_progress_bar_with_message)
                            progressDialog = dialog
                            dialog.show()

                            // The cropped image is shown at once, circle-cropped, before the
                            // upload finishes.
                            val userData = Glide.with(ctx).asDrawable()
                            userData.load(resultUri)
                            userData.apply(RequestOptions().circleCrop())
                                    .into(rootView!!.timelineProfileImage)

                            // ProgressBody wraps the file with the listener, the part is sent
                            // under the form name "avatar", and enqueue runs the call
                            // asynchronously with AvatarUploadCallback.
                            val upload = AvatarUploadRequest(resultUri.toFile(), AvatarUploadListener(ctx, this, resultUri))
                            val body = AvatarUploadRequest.ProgressBody(upload.file, upload.listener)
                            val part = MultipartForm.Part.formData("avatar", upload.file.name, body)
                            ApiClient.apiV3Client.uploadAvatar(part).enqueue(AvatarUploadCallback(upload))
                        }
                    }
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    val strError = String.format(it.getString(R.string.an_error_occured_error_code), 700)
                    Toast.makeText(it, strError, Toast.LENGTH_SHORT).show()
                }
            }
            println("pause")
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    // --------------------- INTERFACE ------------------------

    inner class ProfileInterface : GetProfileInterface, View.OnClickListener {

        /**
         * Wires the container listeners first, then fills every header field from the response; it
         * is the only place userObject is assigned.
         */
        override fun onProfileLoaded(userObject: UserObject) {
            rootView!!.activitiesContainer.setOnClickListener(this)
            rootView!!.videosContainer.setOnClickListener(this)
            rootView!!.videosFavoritesContainer.setOnClickListener(this)
            rootView!!.playlistsContainer.setOnClickListener(this)
            rootView!!.playlistsFavoritesContainer.setOnClickListener(this)
            rootView!!.apply {
                // Inside this block, rootView is the root of the view hierarchy
                // Hide follow button loaders
                btnFollowLoader?.visibility = View.GONE
                btnFollowLoaderTablet?.visibility = View.GONE
                // Stop refresh listener
                profileRefresh?.isRefreshing = false
                // Save object
                this@ProfileFragment.userObject = userObject
                // Display user informations
                val paramsTitle = timelineProfileName?.layoutParams as? ConstraintLayout.LayoutParams
                // From Android N on, fromHtml takes an explicit mode (legacy here); older versions
                // use the one-argument form.
                profileDescription.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(userObject.description, Html.FROM_HTML_MODE_LEGACY)
                } else { // Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                    Html.fromHtml(userObject.description)
                }
                // Without a description, the title is anchored to the profile picture
                if (profileDescription.text?.isEmpty() == true) {
                    paramsTitle?.k = timelineProfileImage.id
                }
                timelineProfileName?.requestLayout()
                timelineProfileName.text = userObject.name
                activitiesNumberTop.text = userObject.activitiesCount.toString()
                // The displayed video count is videosCount plus extraVideosCount, and the videos
                // counter below uses the same sum.
                videosNumberTop.text = (userObject.videosCount
                        + userObject.extraVideosCount).toString()
                playlistNumber.text = userObject.playlistsCount.toString()
                videosFavNumber.text = userObject.favoriteVideosCount.toString()
                playlistsFavNumber.text = userObject.favoritePlaylistsCount.toString()
                // Only the button for the current device class gets the icon and background, while
                // the selected state is set on both; the ?. calls skip a button absent from the
                // layout.
                if (userObject.following) {
                    // User is in current user's follow list
                    if (resources.getBoolean(R.bool.isTablet)) {
                        btnProfileFollowTablet.setImageResource(R.drawable.ic_picto_abonne)
                        btnProfileFollowTablet.background = ContextCompat.getDrawable(context, R.drawable.round_yellow)
                    } else {
                        btnProfileFollow.setImageResource(R.drawable.ic_picto_abonne)
                        btnProfileFollow.background = ContextCompat.getDrawable(context, R.drawable.round_yellow)

                    }
                    // Is following
                    btnProfileFollow?.isSelected = true
                    btnProfileFollowTablet?.isSelected = true
                } else {
                    if (resources.getBoolean(R.bool.isTablet)) {
                        btnProfileFollowTablet.setImageResource(R.drawable.ic_picto_s_abonner)
                        btnProfileFollowTablet.background = ContextCompat.getDrawable(context, R.drawable.circle)

                    } else {
                        btnProfileFollow.setImageResource(R.drawable.ic_picto_s_abonner)
                        btnProfileFollow.background = ContextCompat.getDrawable(context, R.drawable.circle)
                    }
                    // Is not following
                    btnProfileFollow?.isSelected = false
                    btnProfileFollowTablet?.isSelected = false
                }
                val fragment = this@ProfileFragment
                // The follower and following counts are built only while the fragment has a
                // context.
                fragment.context?.resources?.also { resources ->
                    // Followers/Following
                    val isTablet = resources.getBoolean(R.bool.isTablet)
                    val followersView = if (isTablet) fragment.rootView?.followersNumber else fragment.rootView?.followersNumberTop
                    val followingsView = if (isTablet) fragment.rootView?.followingsNumber else fragment.rootView?.followingsNumberTop
                    val fontColor = if (isTablet) R.color.textTitle else R.color.white
                    val followersPlural = if (isTablet) R.plurals.followersCount else R.plurals.followersCount
                    // Followers number
                    followersView?.text = buildSpannedString {
                        bold {
                            color(ContextCompat.getColor(fragment.rootView!!.context, fontColor)) {
                                append("${fragment.userObject.followersCount} ")
                            }
                        }
                        // Followers string
                        append(fragment.context?.resources?.getQuantityString(followersPlural,
                                fragment.userObject.followersCount, fragment.userObject.followersCount))
                    }
                    // Followings number
                    followingsView?.text = buildSpannedString {
                        bold {
                            color(ContextCompat.getColor(fragment.rootView!!.context, fontColor)) {
                                append("${fragment.userObject.followingsCount} ")
                            }
                        }
                        // Followings string
                        append(fragment.context?.resources?.getQuantityString(R.plurals.followingsCount,
                                fragment.userObject.followingsCount, fragment.userObject.followingsCount))
                    }
                    // Set clickListeners
                    followersView?.setOnClickListener {
                        // Tab 0 is opened from the followers count and tab 1 from the followings
                        // count.
                        navigateToFollows(0)
                    }
                    followingsView?.setOnClickListener {
                        navigateToFollows(1)
                    }
                }
                // Get user country flag
                followingCountryFlag?.also { ImageBinding.loadFlag(it, userObject.country) }
                // User profile picture
                ImageBinding.loadAvatar(timelineProfileImage, userObject.picture)
                // The contributor mark is shown only when the profile's contributor flag is set.
                userContributor.visibility = if (userObject.contributor) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // Badges
                badgesNumber.text = buildSpannedString {
                    // Number of badges
                    bold {
                        color(ContextCompat.getColor(rootView!!.context, R.color.textTitle)) {
                            append("${userObject.badgesCount} ")
                        }
                    }
                    // Number of badges string
                    append(context?.resources?.getQuantityString(R.plurals.badgesCount, userObject.badgesCount))
                }
                // Activities
                // Counter
                activitiesNumber.text = buildSpannedString {
                    // Number of activities
                    bold {
                        color(ContextCompat.getColor(rootView!!.context, R.color.textTitle)) {
                            append("${userObject.activitiesCount} ")
                        }
                    }
                    // Number of activities string
                    append(context?.resources?.getQuantityString(R.plurals.activitiesCount, userObject.activitiesCount))
                }

                // Total distance
                val formattedDistance = UnitFormatter.getInstance().formatDistance(userObject.activitiesDistance, true)
                activitiesDistance.text = buildSpannedString {
                    bold {
                        color(ContextCompat.getColor(rootView!!.context, R.color.textTitle)) {
                            append("$formattedDistance ")
                        }
                    }
                    append(UnitFormatter.getInstance().distanceUnit(userObject.activitiesDistance))
                }
                // Total duration
                val duration = userObject.activitiesDuration
                // Whole seconds split into total hours and minutes. For
                // example, 93784 s gives 93784 / 3600 = 26 h, and 93784 / 60 = 1563,
                // 1563 % 60 = 3 min, which shows as "26 h 3 min".
                val hours = duration / 3600
                val minutes = (duration / 60) % 60
                activitiesDuration.text = buildSpannedString {
                    bold {
                        color(ContextCompat.getColor(rootView!!.context, R.color.textTitle)) {
                            append("$hours ")
                        }
                    }
                    append("h ")
                    bold {
                        color(ContextCompat.getColor(rootView!!.context, R.color.textTitle)) {
                            append("$minutes ")
                        }
                    }
                    append("min")
                }
                // Videos
                videosNumber.text = buildSpannedString {
                    bold {
                        color(ContextCompat.getColor(rootView!!.context, R.color.textTitle)) {
                            append("${userObject.videosCount + userObject.extraVideosCount} ")
                        }
                    }
                    // Number of videos string
                    append(context?.resources?.getQuantityString(R.plurals.videosCount, userObject.videosCount + userObject.extraVideosCount))
                }
                // Total duration
                val videosDuration = userObject.videosDuration
                // Same split as the activities duration: integer division into total hours.
                val videosHours = videosDuration / 3600
                val videosMinutes = (videosDuration / 60) % 60
                rootView?.videoDuration?.text = buildSpannedString {
                    bold {
                        color(ContextCompat.getColor(rootView!!.context, R.color.textTitle)) {
                            append("$videosHours ")
                        }
                    }
                    append("h ")
                    bold {
                        color(ContextCompat.getColor(rootView!!.context, R.color.textTitle)) {
                            append("$videosMinutes ")
                        }
                    }
                    append("min")
                }
                // Playlists
                playlistsNumber.text = buildSpannedString {
                    // Number of playlist
                    bold {
                        color(ContextCompat.getColor(rootView!!.context, R.color.textTitle)) {
                            append("${userObject.playlistsCount} ")
                        }
                    }
                    // Number of playlist string
                    append(context?.resources?.getQuantityString(R.plurals.playlistsCount, userObject.playlistsCount))
                }

                // Total distance
                val playlistsDistance = UnitFormatter.getInstance().formatDistance(userObject.videosDistance, true)
                videosDistance.text = buildSpannedString {
                    bold {
                        color(ContextCompat.getColor(rootView!!.context, R.color.textTitle)) {
                            append("$playlistsDistance ")
                        }
                    }
                    append(UnitFormatter.getInstance().distanceUnit(userObject.videosDistance))
                }
            }
        }

        /**
         * Stops the refresh spinner so a failed pull-to-refresh does not keep spinning, then shows
         * a toast if attached.
         */
        override fun onError() {
            // Hide refresh loader
            profileRefresh?.isRefreshing = false
            if (context != null) {
                Toast.makeText(context, R.string.an_error_occured, Toast.LENGTH_SHORT)
                        .show()
            }
        }

        /**
         * Section containers open the same screens as the "see more" links; the favorites entries
         * add a list_type of favorite_videos or favorite_playlists.
         */
        override fun onClick(view: View?) {
            when (view) {
                rootView!!.activitiesContainer -> openTrainingLog()
                rootView!!.videosContainer -> openAllVideos()
                rootView!!.playlistsContainer -> openAllPlaylists()
                rootView!!.videosFavoritesContainer -> {
                    val isPersonal = isPersonal
                    findNavController().navigate(R.id.action_profile_dest_to_profileListsFragment, Bundle().apply {
                        putBoolean("is_personal", isPersonal)
                        putString("list_type", "favorite_videos")
                        userId?.let { id -> putInt("user_id", id) }
                    })
                }
                rootView!!.playlistsFavoritesContainer -> {
                    val isPersonal = isPersonal
                    findNavController().navigate(R.id.action_profile_dest_to_profileListsFragment, Bundle().apply {
                        putBoolean("is_personal", isPersonal)
                        putString("list_type", "favorite_playlists")
                        userId?.let { id -> putInt("user_id", id) }
                    })
                }
            }
        }
    }

    /**
     * Opens the follows screen on the given tab, passing user_id only when userId is non-null.
     */
    fun navigateToFollows(tab: Int) {
        val isPersonal = isPersonal
        findNavController().navigate(R.id.action_profile_fragment_to_follows_fragment, Bundle().apply {
            putBoolean("is_personal", isPersonal)
            userId?.let { id -> putInt("user_id", id) }
            putInt("followers_activity_tabs", tab)
        })
    }

    /**
     * The icon is shown only if subscriptions may be shown, none is active, and pending is exactly
     * false; a null pending value leaves the icon hidden.
     */
    fun showSubscriptionMenuItem() {
        val db = ApplicationParams.getInstance()
        if (db.canShowSubscription() && !viewModel.subscriptionActive.value!! && viewModel.subscriptionPending.value == false) {
            (activity as BottomNavigationActivity).menu?.apply {
                // Show subscription icon
                findItem(R.id.toolbarSubscription)?.isVisible = true
            }
        }
    }

    /**
     * Used on first creation and on pull-to-refresh; both branches report to profileInterface.
     */
    fun loadProfile() {
        if (isPersonal) {
            GetProfileRequest(GetProfileRequest.Type.PROFILE_ME, profileInterface)
                .apply {
                    prepare()
                    build()
                    execute()
                }
        } else {
            GetProfileRequest(GetProfileRequest.Type.PROFILE_USER, userId!!, profileInterface)
                .apply {
                    prepare()
                    build()
                    execute()
                }
        }
    }

    /**
     * Fetches up to 7 activities for the preview row; the other-user branch relies on userId being
     * non-null, which isPersonal guarantees.
     */
    fun loadActivities() {
        if (isPersonal) {
            // For personal profile
            GetActivitiesRequest(GetActivitiesRequest.Type.ACTIVITY_ME, 7, null, activitiesCallback)
                .apply {
                    prepare()
                    build()
                    execute()
                }
        } else {
            GetActivitiesRequest(GetActivitiesRequest.Type.ACTIVITY_USER, null, 7, userId!!, activitiesCallback)
                .apply {
                    prepare()
                    build()
                    execute()
                }
        }
    }

    /**
     * The owner's id comes from UserManager; for another user a null userId falls back to 0.
     */
    fun openTrainingLog() {
        val trainingLogUserId = if (isPersonal) {
            UserManager.userId
        } else {
            userId ?: 0
        }
        findNavController().navigate(R.id.action_profile_dest_to_training_log, Bundle().apply { putInt("training_log_user_id", trainingLogUserId) })
    }

    /**
     * Opens the full video list for this profile, with list_type "all_videos".
     */
    fun openAllVideos() {
        // Open all user videos
        val isPersonal = isPersonal
        findNavController().navigate(R.id.action_profile_dest_to_profileListsFragment, Bundle().apply {
            putBoolean("is_personal", isPersonal)
            putString("list_type", "all_videos")
            userId?.let { id -> putInt("user_id", id) }
        })
    }

    /**
     * Opens the full playlist list for this profile, with list_type "all_playlists".
     */
    fun openAllPlaylists() {
        // Open all user playlists
        val isPersonal = isPersonal
        findNavController().navigate(R.id.action_profile_dest_to_profileListsFragment, Bundle().apply {
            putBoolean("is_personal", isPersonal)
            putString("list_type", "all_playlists")
            userId?.let { id -> putInt("user_id", id) }
        })
    }

}
