/*
 * Runs a paged search over four result kinds (videos, users, playlists and coaching videos),
 * chosen by the spinner position 0 to 3, and each kind has its own adapter and callback. search()
 * resets the page and clears the selected adapter, then searchSelectedType() sends a request whose
 * callback clears isLoading and calls showResultsOrPlaceholder to swap the loader for either the
 * list or the placeholder. Filter values are read from the default SharedPreferences; returning
 * from FilterActivity with the filter result code re-runs the matching search. A place picked
 * through Places autocomplete becomes a locationType/locationValue pair kept in SearchViewModel,
 * which also holds the radius and the flags that observers use to show or hide the location and
 * radius views.
 */
package com.jalrilia.trainingapps.helper.fragment

import com.jalrilia.trainingapps.helper.R
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.jalrilia.playlist.PlaylistObject
import com.jalrilia.training.user.UserObject
import com.jalrilia.trainingapps.helper.FilterActivity
import java.util.ArrayList
import unnamed.LocationSwitchObserver
import unnamed.SearchScrollListener
import app.analytics.LogDispatcher
import unnamed.SearchStateObserver
import unnamed.UsersSearchRequest
import unnamed.ClearLocationClickListener
import unnamed.UsersSearchCallback
import unnamed.SearchLanguageProvider
import unnamed.PermissionDialogAllowListener
import unnamed.VideosSearchRequest
import unnamed.SearchViewModel
import unnamed.VideosSearchCallback
import unnamed.VideoItem
import unnamed.PlaylistAdapter
import unnamed.UserAdapter
import unnamed.PlaylistSearchRequest
import unnamed.PermissionHelper
import unnamed.PlaylistSearchCallback
import checksum.UnitFormatter as UnitHelper
import com.jalrilia.metric.UnitType
import unnamed.VideoAdapter
import unnamed.LocationFieldClickListener
import unnamed.LocationVisibilityClickListener
import unnamed.RadiusSeekBarListener
import unnamed.ItemSpacingDecoration
import unnamed.getDouble
import unnamed.setClickListenerWithDebounce

/**
 * Also acts as the click listener for the clear, search and map buttons, so onClick tells them
 * apart by comparing the clicked view against each button.
 */
class SearchFragment : Fragment(), View.OnClickListener {

    /**
     * The adapters are created with the fragment, not the view, so loaded results survive while
     * onCreateView keeps returning the cached rootView.
     */
    var usersAdapter: UserAdapter = UserAdapter(ArrayList(), UserAdapter.Screen.SEARCH, UserAdapter.Mode.USERS_SEARCH)
    var videosAdapter: VideoAdapter = VideoAdapter(VideoAdapter.Origin.SEARCH, false, null, false, true)
    var coachingAdapter: VideoAdapter = VideoAdapter(VideoAdapter.Origin.SEARCH, false, null, false, true)
    var playlistsAdapter: PlaylistAdapter = PlaylistAdapter(false, true, PlaylistAdapter.Origin.SEARCH)
    /**
     * Location filter sent with every video search; both stay empty until a place is picked or the
     * view model supplies saved values in onCreateView.
     */
    var locationType: String = ""
    var locationValue: String = ""
    var locationHint: String = ""
    /**
     * Overwritten in onCreateView from viewModel.radius when that holds a value, and passed
     * unchanged to VideosSearchRequest.
     */
    var radius: Int = 10000
    val firstPage = 1
    /**
     * Page number passed to every request; search() and a filter result set it back to firstPage
     * before sending.
     */
    var currentPage = 1
    var videos: ArrayList<VideoItem> = ArrayList()
    val languageProvider = SearchLanguageProvider()
    lateinit var viewModel: SearchViewModel
    var layoutManager: GridLayoutManager? = null
    lateinit var itemDecoration: ItemSpacingDecoration
    lateinit var preferences: SharedPreferences
    /**
     * Load-state flags shared with the callbacks below; isLoading is cleared by every callback,
     * and reachedEnd is only set, by the video and user callbacks.
     */
    var isLoading = false
    var reachedEnd = false
    var rootView: View? = null

    // Registered up front: registering once the activity is started throws
    private val storagePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (!isGranted && PermissionHelper.getInstance()
                    .isOsmEnabled(requireActivity().applicationContext)
            ) showPermissionDialog()
            else if (isGranted) openMapSearch()
        }

    /**
     * Receives pages of the plain video search started by searchVideos.
     */
    var videosCallback: VideosSearchCallback = object : VideosSearchCallback {
        override fun onVideosLoaded(videoObject: List<VideoItem>) {
            // A page equal to the previously received list is taken as the end of the results; any
            // other page becomes the new reference list for the next comparison.
            if (videoObject == videos) {
                reachedEnd = true
            } else {
                // The cast requires the callback to deliver an ArrayList; any other List
                // implementation throws ClassCastException here.
                videos = videoObject as ArrayList<VideoItem>
            }
            isLoading = false
            videosAdapter.addVideos(videoObject)
            // The placeholder decision uses everything the adapter holds, so an empty later page
            // keeps earlier results on screen.
            showResultsOrPlaceholder(videosAdapter.videos.isEmpty())
        }

        override fun onVideoLoaded(videoObject: VideoItem) {}

        override fun onError() {
            Log.e("SEARCH_VIDEOS", "onError")
            isLoading = false
            showResultsOrPlaceholder(videosAdapter.videos.isEmpty())
        }
    }

    /**
     * Receives pages of the user search built inline in searchSelectedType.
     */
    var usersCallback: UsersSearchCallback = object : UsersSearchCallback {
        override fun onUsersLoaded(usersObjectList: List<UserObject>) {
            // An empty page marks the end of the user results.
            if (usersObjectList.isEmpty()) {
                reachedEnd = true
            }
            isLoading = false
            // Rows are added straight into the adapter's backing list, so the adapter has to be
            // notified afterwards or the list would not redraw.
            usersAdapter.users.addAll(usersObjectList)
            showResultsOrPlaceholder(usersAdapter.users.isEmpty())
            usersAdapter.notifyDataSetChanged()
        }

        override fun onError() {
            Log.e("SEARCH_USERS", "onError")
            isLoading = false
            showResultsOrPlaceholder(usersAdapter.users.isEmpty())
        }
    }

    /**
     * Receives playlist pages; unlike the video and user callbacks it never sets reachedEnd.
     */
    var playlistsCallback: PlaylistSearchCallback = object : PlaylistSearchCallback {
        override fun onPlaylistsLoaded(playlistObject: List<PlaylistObject>) {
            isLoading = false
            playlistsAdapter.addPlaylists(playlistObject)
            showResultsOrPlaceholder(playlistsAdapter.playlists.isEmpty())
        }

        override fun onError() {
            Log.e("SEARCH_PLAYLISTS", "onError")
            isLoading = false
            showResultsOrPlaceholder(playlistsAdapter.playlists.isEmpty())
        }
    }

    /**
     * Receives pages of the coaching video search started by searchCoachingVideos.
     */
    var coachingCallback: VideosSearchCallback = object : VideosSearchCallback {
        override fun onVideosLoaded(videoObject: List<VideoItem>) {
            isLoading = false
            coachingAdapter.addVideos(videoObject)
            showResultsOrPlaceholder(coachingAdapter.videos.isEmpty())
        }

        override fun onVideoLoaded(videoObject: VideoItem) {}

        override fun onError() {
            Log.e("SEARCH_COACHING", "onError")
            isLoading = false
            showResultsOrPlaceholder(coachingAdapter.videos.isEmpty())
        }
    }

    /**
     * Opens FilterActivity with a key naming which filter screen to show; the same extra comes
     * back in onActivityResult and decides which search is re-run.
     */
    fun openFilter() {
        val intent = Intent(context, FilterActivity::class.java)
        // Spinner position maps to the key: 0 gives video_filter, 2 playlist_filter and 3
        // videos_coaching_filter, while 1 (users) sends a null extra.
        intent.putExtra("filter_extra_key", when (rootView!!.findViewById<Spinner>(R.id.spinnerSearchFor).selectedItemPosition) {
            0 -> "video_filter"
            2 -> "playlist_filter"
            3 -> "videos_coaching_filter"
            else -> null
        })
        this.startActivityForResult(intent, REQUEST_FILTER)
    }

    /**
     * Asks for storage permission only when it is currently denied and PermissionHelper reports
     * OSM as enabled; in every other case it navigates to the map search straight away.
     */
    fun openMapSearchOrRequestPermission() {
        activity?.let {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_DENIED
                    && PermissionHelper.getInstance().isOsmEnabled(
                    it.applicationContext
                )
            ) {
                // The answer arrives in storagePermissionLauncher: a grant opens the map search,
                // and a refusal with OSM still enabled shows the explanation dialog.
                storagePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            } else findNavController().navigate(R.id.action_searchFragment_to_MapSearchFragment, null)
        }
    }

    /**
     * Inflates the layout once per fragment instance and restores the location and radius state
     * saved in SearchViewModel.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returning the cached view skips the setup below, so listeners, decorations and the first
        // search are not added or run a second time when the view is recreated.
        if (rootView != null) return rootView
        rootView = inflater.inflate(R.layout.fragment_search, container, false)
        viewModel = ViewModelProvider(this).get(SearchViewModel::class.java)
        // View model values are copied into the fields only when set, so the field defaults stay
        // in place on a first visit.
        if (viewModel.locationType.value != null) {
            locationType = viewModel.locationType.value!!
        }
        if (viewModel.locationValue.value != null) {
            locationValue = viewModel.locationValue.value!!
        }
        if (viewModel.locationName.value != null) {
            locationHint = viewModel.locationName.value!!
            rootView!!.findViewById<EditText>(R.id.searchInputTextLocation).hint = locationHint
        }
        if (viewModel.radius.value != null) {
            radius = viewModel.radius.value!!.toInt()
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(context)

        // Column count: tablets get 4 columns for users or playlists (positions 1 and 2) and 3 for
        // the video kinds, while phones get 2.
        layoutManager = if (resources.getBoolean(R.bool.isTablet)) {
            if (rootView!!.findViewById<Spinner>(R.id.spinnerSearchFor).selectedItemPosition == 1 || rootView!!.findViewById<Spinner>(R.id.spinnerSearchFor).selectedItemPosition == 2) {
                GridLayoutManager(context, 4)
            } else {
                GridLayoutManager(context, 3)
            }
        } else {
            GridLayoutManager(context, 2)
        }
        // Orientation value 2 is landscape, which overrides the choice above with 4 columns on any
        // device; for example, a phone in landscape ends up with 4 columns instead of 2.
        layoutManager = if (resources.configuration.orientation == 2) {
            GridLayoutManager(context, 4)
        } else {
            layoutManager
        }
        // The layout manager is chosen only once here, using the spinner's selection at inflation
        // time, and a later change of search kind does not recompute it.
        rootView!!.findViewById<RecyclerView>(R.id.searchResultsRecyclerView).layoutManager = layoutManager
        // Spacing between items comes from a dimension resource, with the larger offset on
        // tablets.
        itemDecoration = if (resources.getBoolean(R.bool.isTablet)) {
            ItemSpacingDecoration(requireContext(), R.dimen.item_offset_24)
        } else {
            ItemSpacingDecoration(requireContext(), R.dimen.item_offset_16)
        }
        val recyclerView = rootView!!.findViewById<RecyclerView>(R.id.searchResultsRecyclerView)
        recyclerView.addItemDecoration(itemDecoration)
        // The initial adapter follows the spinner position, with any position other than 0 to 2
        // falling to the coaching adapter.
        rootView!!.findViewById<RecyclerView>(R.id.searchResultsRecyclerView).adapter = when (
            rootView!!.findViewById<Spinner>(R.id.spinnerSearchFor).selectedItemPosition
        ) {
            0 -> videosAdapter
            1 -> usersAdapter
            2 -> playlistsAdapter
            else -> {
                coachingAdapter
            }
        }
        rootView!!.findViewById<Button>(R.id.searchButton).setOnClickListener(this)
        rootView!!.findViewById<ImageView>(R.id.btnClear).setOnClickListener(this)
        rootView!!.findViewById<EditText>(R.id.searchInputText)
            .setOnEditorActionListener(editorActionListener)
        rootView!!.findViewById<FloatingActionButton>(R.id.mapSearchFab).setOnClickListener(this)
        rootView!!.findViewById<Button>(R.id.btnSearchFilter).setClickListenerWithDebounce { openFilter() }
        rootView!!.findViewById<Spinner>(R.id.spinnerSearchFor).onItemSelectedListener = spinnerListener
        refreshFilterButton()
        // The scroll listener receives this fragment and the same layout manager that the grid
        // uses.
        rootView!!.findViewById<RecyclerView>(R.id.searchResultsRecyclerView).addOnScrollListener(
            SearchScrollListener(this, layoutManager!!))
        rootView!!.findViewById<ImageButton>(R.id.imageButtonVisibilityLocation)
            .setOnClickListener(LocationVisibilityClickListener(this))
        rootView!!.findViewById<EditText>(R.id.searchInputTextLocation)
            .setOnClickListener(LocationFieldClickListener(this))
        rootView!!.findViewById<ImageView>(R.id.btnClearLocation)
            .setOnClickListener(ClearLocationClickListener(this))
        rootView!!.findViewById<SeekBar>(R.id.seekBarRadius).also {
            formatRadiusLabel(0)
            it.setOnSeekBarChangeListener(RadiusSeekBarListener(this))
        }
        // Runs a first search straight away for the selected kind, using whatever terms the field
        // holds.
        search()
        // Places is initialised only once per process; launchPlaceAutocomplete needs it before
        // building the autocomplete intent.
        if (!Places.isInitialized()) {
            Places.initialize(
                requireActivity(),
                "YOUR_PLACES_API_KEY"
            )
        }
        return rootView
    }


    /**
     * Leaves rootView in place so the next onCreateView can return it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        // Records the page name for analytics each time the fragment resumes.
        LogDispatcher.setPage("Search fragment")
        super.onResume()
    }

    /**
     * Handles two request codes: the filter screen, which re-runs the matching search, and place
     * autocomplete, which sets the location filter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Search filtered after returning from FilterActivity
        if (requestCode == REQUEST_FILTER && resultCode == 666) {
            refreshFilterButton()
            // A filtered search always starts again from the first page, and the list is scrolled
            // back to the top.
            currentPage = firstPage
            rootView!!.findViewById<ProgressBar>(R.id.searchResultsLoader).visibility = View.VISIBLE
            showResultsOrPlaceholder(false)
            activity?.runOnUiThread {
                rootView!!.findViewById<RecyclerView>(R.id.searchResultsRecyclerView)
                    .scrollToPosition(0)
            }
            // The extra echoed by FilterActivity chooses which adapter is cleared and which search
            // is sent; a null key, from the users kind, matches no branch.
            when (data!!.getStringExtra("filter_extra_key")) {
                "video_filter" -> {
                    videosAdapter.clearVideos()
                    searchVideos()
                }
                "playlist_filter" -> {
                    playlistsAdapter.playlists.clear()
                    playlistsAdapter.notifyDataSetChanged()
                    searchPlaylists()
                }
                "videos_coaching_filter" -> {
                    coachingAdapter.clearVideos()
                    searchCoachingVideos()
                }
            }
            // Marks a load as in flight until one of the callbacks clears it.
            isLoading = true
        }
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                val intent = Intent(data)
                val place = Autocomplete.getPlaceFromIntent(intent)
                // The kind of place comes from the first type of the first address component.
                if (place.addressComponents!!.asList()[0].types[0] == "country") {
                    // A country is sent as its short name, and the radius is turned off.
                    locationType = "country"
                    locationValue = place.addressComponents!!.asList()[0].shortName!!
                    viewModel.radiusEnabled.value = false
                }
                if (place.addressComponents!!.asList()[0].types[0] == "locality") {
                    // A city is sent as its centre, the ArrayList's toString of latitude and
                    // longitude; for example 48.85 and 2.35 give "[48.85, 2.35]", and the radius
                    // is turned on.
                    locationType = "city"
                    val latList = ArrayList<Double>()
                    latList.add(place.latLng!!.latitude)
                    latList.add(place.latLng!!.longitude)
                    locationValue = latList.toString()
                    viewModel.radiusEnabled.value = true
                }
                if (place.addressComponents!!.asList()[0].types[0] == "administrative_area_level_2"
                    || place.addressComponents!!.asList()[0].types[0] == "colloquial_area"
                ) {
                    // A region is sent as its viewport, four numbers in the order south-west
                    // latitude, south-west longitude, north-east latitude, north-east longitude,
                    // for example "[51.2, -0.5, 51.7, 0.3]".
                    locationType = "region"
                    val viewport = place.viewport!!
                    val latList = ArrayList<Double>()
                    latList.add(viewport.southwest.latitude)
                    latList.add(viewport.southwest.longitude)
                    latList.add(viewport.northeast.latitude)
                    latList.add(viewport.northeast.longitude)
                    locationValue = latList.toString()
                    viewModel.radiusEnabled.value = false
                }
                // For a first-level administrative area, the country code in the second address
                // component decides the type: GB maps four fixed place ids to nation names, and US
                // sends the state's short name.
                if (place.addressComponents!!.asList()[0].types[0] == "administrative_area_level_1") {
                    viewModel.radiusEnabled.value = false
                    if (place.addressComponents!!.asList()[1].shortName == "GB") {
                        locationType = "uk_state"
                        when (place.id) {
                            "ChIJdZmmmcoQXkgR2OO3bu8o5fc" -> locationValue =
                                "Northern Ireland"
                            "ChIJn6HyA8TiYUgRFAfDCdj6wec" -> locationValue = "Scotland"
                            "ChIJ39UebIqp0EcRqI4tMyWV4fQ" -> locationValue = "England"
                            "ChIJ7Q8cbLY0ZEgRouilirxxux4" -> locationValue = "Wales"
                        }
                    } else if (place.addressComponents!!.asList()[1].shortName == "US") {
                        locationType = "us_state"
                        locationValue = place.addressComponents!!.asList()[0].shortName!!
                    }
                }

                // The result is stored in the view model so that onCreateView can restore it when
                // the fragment's view is built again.
                viewModel.locationType.value = locationType
                viewModel.locationValue.value = locationValue
                rootView!!.findViewById<EditText>(R.id.searchInputTextLocation).hint = place.name
                viewModel.locationName.value = place.name
                (place.id + "    " +
                        place.addressComponents!!.toString()
                        + "  " + place.name
                        + "  " + place.types
                        + "   " + place.latLng
                        + "   " + place.viewport!!.northeast
                        + "   " + place.viewport!!.southwest
                        ).toString()
            } else if (resultCode == 2) {
                // Result code 2 here carries an error status, which is logged before a generic
                // error toast is shown.
                val status = Autocomplete.getStatusFromIntent(data!!)
                Log.e("SEARCH_PLACES", status.statusMessage ?: "onError")
                context?.let { Toast.makeText(it, R.string.general_error, Toast.LENGTH_SHORT).show() }
            }
        }
    }

    /**
     * The btnClear button only empties the terms field and does not start a new search.
     */
    override fun onClick(v: View?) {
        if (v == view?.findViewById<ImageView>(R.id.btnClear)) {
            rootView!!.findViewById<EditText>(R.id.searchInputText).setText(null)
        }
        else if (v == view?.findViewById<Button>(R.id.searchButton)) search()
        else if (v == view?.findViewById<Button>(R.id.btnSearchFilter)) openFilter()
        else if (v == view?.findViewById<FloatingActionButton>(R.id.mapSearchFab)) openMapSearchOrRequestPermission()
    }

    /**
     * Observers are tied to viewLifecycleOwner so that they detach with the view. This relies on
     * viewModel having already been set in onCreateView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.isVideoSearch.observe(viewLifecycleOwner, SearchStateObserver(this))
        viewModel.radiusEnabled.observe(viewLifecycleOwner, LocationSwitchObserver(this))
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Changing the kind does not start a search by itself; it only restyles the spinner, sets the
     * filter button and updates isVideoSearch.
     */
    val spinnerListener: AdapterView.OnItemSelectedListener =
        object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The selection callback can pass a null view, and in that case only the filter
                // button background is refreshed.
                if (view != null) {
                    (this@SearchFragment.view!!.findViewById<Spinner>(R.id.spinnerSearchFor).selectedView as TextView).setTextColor(
                        ContextCompat.getColor(rootView!!.context, R.color.colorTextOnAccentColor))
                    // Only the video kind sets isVideoSearch to true; the filter button is hidden
                    // for users (position 1) and shown for the other kinds.
                    if (position == 0) {
                        rootView!!.findViewById<Button>(R.id.btnSearchFilter).visibility = View.VISIBLE
                        viewModel.isVideoSearch.value = true
                    } else if (position == 2 || position == 3) {
                        rootView!!.findViewById<Button>(R.id.btnSearchFilter).visibility = View.VISIBLE
                        viewModel.isVideoSearch.value = false
                    } else {
                        rootView!!.findViewById<Button>(R.id.btnSearchFilter).visibility = View.GONE
                        viewModel.isVideoSearch.value = false
                    }
                }
                refreshFilterButton()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }

    /**
     * Any editor action, such as the keyboard's search key, runs a search. Returning false leaves
     * the default handling of the action in place.
     */
    val editorActionListener = TextView.OnEditorActionListener { _, _, _ ->
        search()
        false
    }

    /**
     * Builds the video request from the terms, the location fields and the filter ranges that
     * FilterActivity stores in preferences.
     */
    fun searchVideos() {
        val unit = UnitType.METRIC
        val duration = FilterActivity.FilterRange.DURATION
        val distance = FilterActivity.FilterRange.DISTANCE
        val speed = FilterActivity.FilterRange.SPEED
        val power = FilterActivity.FilterRange.POWER
        val slope = FilterActivity.FilterRange.SLOPE

        // An empty field is sent as null terms, not as an empty string.
        val terms = if (rootView!!.findViewById<EditText>(R.id.searchInputText).text.isEmpty()) {
            null
        } else {
            rootView!!.findViewById<EditText>(R.id.searchInputText).text.toString()
        }

        val context = requireContext()
        // Only non-blank terms are logged to Firebase Analytics as a search event.
        if (terms != null && terms.isNotBlank()) {
            val analytics = FirebaseAnalytics.getInstance(context)
            val bundle = Bundle()
            bundle.putString("search_term", terms)
            analytics.logEvent("search", bundle)
        }

        // The stored minimum is in minutes and is truncated, then converted to seconds; for
        // example 5.7 becomes 5 and then 300.
        val durationMin = preferences.getDouble("filter_video_duration_min", duration.min).toInt() * 60
        val durationMax = preferences.getDouble("filter_video_duration_max", duration.max)
        UnitHelper.getInstance()
        // The stored minimum distance is converted to metres: kilometres times 1000 in metric,
        // otherwise miles times 1609, so 3 miles gives 4827.
        val distanceMin = if (UnitHelper.unitType == unit) {
            (preferences.getDouble("filter_video_distance_min", distance.min).toInt()) * 1000
        } else {
            (preferences.getDouble("filter_video_distance_min", distance.min).toInt()) * 1609
        }
        UnitHelper.getInstance()
        // In imperial mode the maximum is first scaled to kilometres, and the request then
        // multiplies it by 1000; for example 10 miles becomes 16.09, then 16, then 16000.
        val distanceMax = if (UnitHelper.unitType == unit) {
            preferences.getDouble("filter_video_distance_max", distance.max)
        } else {
            (preferences.getDouble("filter_video_distance_max", distance.max)) * 1.609
        }
        val speedMin = preferences.getDouble("filter_video_avg_speed_min", speed.min)
        val speedMax = preferences.getDouble("filter_video_avg_speed_max", speed.max)
        val powerMin = preferences.getDouble("filter_video_avg_power_min", power.min)
        val powerMax = preferences.getDouble("filter_video_avg_power_max", power.max)
        val slopeMin = preferences.getDouble("filter_video_slope_min", slope.min)
        val slopeMax = preferences.getDouble("filter_video_slope_max", slope.max)

        // Each upper bound equal to its range's maximum is sent as null, which leaves that side of
        // the range open.
        val request = VideosSearchRequest(VideosSearchRequest.Type.VIDEOS_SEARCH, currentPage, null, terms,
            preferences.getString("filter_order_by", "latest")!!,
            languageProvider.getLanguages(requireContext()),
            preferences.getString("filter_video_quality", "good|stabilized")!!,
            preferences.getInt("filter_hide_finished_videos", 0),
            preferences.getBoolean("filter_sound_available_only", false),
            durationMin,
            if (durationMax == duration.max) null else durationMax.toInt() * 60,
            distanceMin,
            if (preferences.getDouble("filter_video_distance_max", distance.max) == distance.max) null else distanceMax.toInt() * 1000,
            speedMin.toInt(),
            if (speedMax == speed.max) null else speedMax.toInt(),
            powerMin.toInt(),
            if (powerMax == power.max) null else powerMax.toInt(),
            slopeMin.toInt(),
            if (slopeMax == slope.max) null else slopeMax.toInt(),
            FilterActivity.buildDifficultyFilter(preferences),
            videosCallback, locationType, locationValue, radius)
        // Every request in this fragment is sent in the same order: prepare, then build, then
        // send.
        request.prepare()
        request.build()
        request.send()
    }

    /**
     * Sends the playlist search with the languages, the current page and the terms, where an empty
     * field gives null terms.
     */
    fun searchPlaylists() {
        val request = PlaylistSearchRequest(PlaylistSearchRequest.Type.PLAYLIST_SEARCH,
            languageProvider.getLanguages(requireContext()), currentPage, if (rootView!!.findViewById<EditText>(
                R.id.searchInputText).text.isEmpty()) null else rootView!!.findViewById<EditText>(R.id.searchInputText).text.toString(), playlistsCallback
        )
        request.prepare()
        request.build()
        request.send()
    }

    /**
     * A stored filterLanguage of 0 is sent as null, and any other value is passed through as is.
     */
    fun searchCoachingVideos() {
        val request = VideosSearchRequest(VideosSearchRequest.Type.VIDEOS_COACHING_SEARCH, currentPage,
            languageProvider.getCoachingLanguages(requireContext()),
            if (preferences.getInt("filterLanguage", 0) == 0) null else preferences.getInt("filterLanguage", 0),
            if (rootView!!.findViewById<EditText>(R.id.searchInputText).text.isEmpty()) null else rootView!!.findViewById<EditText>(R.id.searchInputText).text.toString(),
            preferences.getBoolean("filter_sound_available_only_coaching", false), coachingCallback)
        request.prepare()
        request.build()
        request.send()
    }

    /**
     * Starts a new search: records the page for analytics, hides the keyboard, resets the page
     * number, shows the loader and swaps in a cleared adapter for the selected kind.
     */
    fun search() {
        // The label is looked up by spinner position in entries_search_for, so that array needs an
        // entry for every position.
        LogDispatcher.setPage("Search " +
                resources.getStringArray(R.array.entries_search_for)[rootView!!.findViewById<Spinner>(R.id.spinnerSearchFor).selectedItemPosition] +
                " with terms : " + rootView!!.findViewById<EditText>(R.id.searchInputText).text)
        val windowView = rootView!!
        val context = requireContext()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            windowView.windowToken, 0)
        // The placeholder is hidden before the request, so nothing but the loader shows until a
        // callback decides between the list and the placeholder.
        currentPage = firstPage
        rootView!!.findViewById<View>(R.id.placeholderResultsInclude).visibility = View.GONE
        rootView!!.findViewById<ProgressBar>(R.id.searchResultsLoader)?.visibility = View.VISIBLE
        when (rootView!!.findViewById<Spinner>(R.id.spinnerSearchFor).selectedItemPosition) {
            0 -> {
                isLoading = false
                rootView!!.findViewById<RecyclerView>(R.id.searchResultsRecyclerView).adapter = videosAdapter
                videosAdapter.clearVideos()
                videosAdapter.notifyDataSetChanged()
            }
            1 -> {
                isLoading = false
                rootView!!.findViewById<RecyclerView>(R.id.searchResultsRecyclerView).adapter = usersAdapter
                usersAdapter.users.clear()
                usersAdapter.notifyDataSetChanged()
            }
            2 -> {
                isLoading = false
                rootView!!.findViewById<RecyclerView>(R.id.searchResultsRecyclerView).adapter = playlistsAdapter
                playlistsAdapter.playlists.clear()
                playlistsAdapter.notifyDataSetChanged()
            }
            3 -> {
                isLoading = false
                rootView!!.findViewById<RecyclerView>(R.id.searchResultsRecyclerView).adapter = coachingAdapter
                coachingAdapter.clearVideos()
            }
        }
        // The request is sent only after the adapter is cleared, so the first page lands in an
        // empty list.
        searchSelectedType()
    }

    /**
     * Sends the request for the current page of the selected kind; users get an inline request
     * whose page and terms are set before prepare.
     */
    fun searchSelectedType() {
        when (rootView!!.findViewById<Spinner>(R.id.spinnerSearchFor).selectedItemPosition) {
            0 -> searchVideos()
            1 -> {
                val terms = if (rootView!!.findViewById<EditText>(R.id.searchInputText).text.isEmpty()) null else rootView!!.findViewById<EditText>(R.id.searchInputText).text.toString()
                val request = UsersSearchRequest(UsersSearchRequest.Type.USERS_SEARCH, usersCallback)
                request.page = currentPage
                request.terms = terms
                request.prepare()
                request.build()
                request.send()
            }
            2 -> searchPlaylists()
            3 -> searchCoachingVideos()
        }
    }

    /**
     * Shows the filled filter icon when FilterActivity has flagged the current kind as filtered.
     * The flags are read at the moment of the call, and position 1 leaves the background as it
     * was.
     */
    fun refreshFilterButton() {
        fun filtered() = preferences.getBoolean("filter_videos_button_filtered", false)
        fun playlistsFiltered() = preferences.getBoolean("filter_playlists_button_filtered", false)
        fun videosCoachingFiltered() = preferences.getBoolean("filter_videos_coaching_button_filtered", false)
        when (rootView!!.findViewById<Spinner>(R.id.spinnerSearchFor).selectedItemPosition) {
            0 -> rootView!!.findViewById<Button>(R.id.btnSearchFilter).setBackgroundResource(
                if (filtered()) R.drawable.btn_circle_filtered_white else R.drawable.btn_circle_filter_default
            )
            2 -> rootView!!.findViewById<Button>(R.id.btnSearchFilter).setBackgroundResource(
                if (playlistsFiltered()) R.drawable.btn_circle_filtered_white else R.drawable.btn_circle_filter_default
            )
            3 -> rootView!!.findViewById<Button>(R.id.btnSearchFilter).setBackgroundResource(
                if (videosCoachingFiltered()) R.drawable.btn_circle_filtered_white else R.drawable.btn_circle_filter_default
            )
        }
    }

    fun formatRadiusLabel(progress: Int) {
        rootView?.findViewById<TextView>(R.id.textViewSeekBarRadius)?.apply {
            // The format gives, for example, progress 25 as "25 km", falling back to "km" when the
            // fragment has no context.
            text = java.lang.String
                .format("%1s %2s",
                    progress,
                    this@SearchFragment.context?.getString(R.string.units_length_km) ?: "km")
        }
    }

    /**
     * Called from the permission launcher when storage permission is granted.
     */
    fun openMapSearch() = findNavController().navigate(R.id.action_searchFragment_to_MapSearchFragment, null)

    /**
     * The radius views fade towards alpha 1 and become visible at the same moment.
     */
    fun showRadiusViews() = findRadiusViews().forEach {
        it.animate().alpha(1.0f)
        it.visibility = View.VISIBLE
    }

    /**
     * Sets alpha towards 0 and removes the radius views from the layout with GONE.
     */
    fun hideRadiusViews() = findRadiusViews().forEach {
        it.animate().alpha(0.0f)
        it.visibility = View.GONE
    }

    fun hideLocationViews() = locationFieldViews().forEach {
        it.animate().alpha(0.0f)
        it.visibility = View.GONE
    }

    fun showLocationViews() = locationFieldViews().forEach {
        it.animate().alpha(1.0f)
        it.visibility = View.VISIBLE
    }

    /**
     * The location field and its clear button are always shown or hidden together.
     */
    private fun locationFieldViews() = listOf<View>(
        rootView!!.findViewById<EditText>(R.id.searchInputTextLocation),
        rootView!!.findViewById<ImageView>(R.id.btnClearLocation))

    private fun findRadiusViews() = listOf<View>(
        rootView!!.findViewById<SeekBar>(R.id.seekBarRadius),
        rootView!!.findViewById<TextView>(R.id.textViewSeekBarRadius),
        rootView!!.findViewById<TextView>(R.id.textViewRadiusTitle))

    /**
     * Requests exactly the place fields that onActivityResult reads, and the GEOCODE filter limits
     * suggestions to geographic results.
     */
    fun launchPlaceAutocomplete() {
        startActivityForResult(
            Autocomplete.IntentBuilder(
                AutocompleteActivityMode.OVERLAY,
                listOf(
                    Place.Field.ID,
                    Place.Field.NAME,
                    Place.Field.ADDRESS_COMPONENTS,
                    Place.Field.LAT_LNG,
                    Place.Field.TYPES,
                    Place.Field.VIEWPORT))
                .setTypeFilter(TypeFilter.GEOCODE)
                .build(requireContext()), AUTOCOMPLETE_REQUEST_CODE)
    }

    /**
     * Does nothing when the fragment is detached; the allow button's click is handled by
     * PermissionDialogAllowListener.
     */
    fun showPermissionDialog() {
        if (context != null) {
            MaterialDialog(context!!)
                .show {
                    title(R.string.general_error)
                    message(R.string.osm_alert_message)
                    positiveButton(R.string.general_allow, click = PermissionDialogAllowListener(
                        this@SearchFragment))
                    negativeButton(R.string.general_no)
                }
        }
    }

    /**
     * Always hides the loader, then shows exactly one of the result list or the placeholder.
     */
    fun showResultsOrPlaceholder(emptyResults: Boolean) {
        rootView!!.findViewById<ProgressBar>(R.id.searchResultsLoader)?.visibility = View.GONE
        rootView!!.findViewById<RecyclerView>(R.id.searchResultsRecyclerView).visibility =
            if (emptyResults) View.GONE else View.VISIBLE
        rootView!!.findViewById<View>(R.id.placeholderResultsInclude).visibility =
            if (emptyResults) View.VISIBLE else View.GONE
    }

    /**
     * Codes that tell the two activity results apart in onActivityResult. The autocomplete code
     * has the same value, 2, as the autocomplete error result code, but one is compared with
     * requestCode and the other with resultCode.
     */
    companion object {
        const val REQUEST_FILTER = 665
        const val AUTOCOMPLETE_REQUEST_CODE = 2
    }
}
