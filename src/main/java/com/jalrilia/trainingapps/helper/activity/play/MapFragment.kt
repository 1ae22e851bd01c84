package com.jalrilia.trainingapps.helper.activity.play

import app.play.callbacks.ModeClickListener
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.TrainingMode
import app.play.callbacks.PlayData
import com.jalrilia.api.helper.Coordinate
import com.jalrilia.trainingapps.helper.R
import preferences.PreferencesHelper
import race.data.Player

/**
 * The map panel of the play screen: the route of the video, the user's marker and the ghosts'.
 * The play fragment drives it (initTrajectory, updateMarkers, updateGhosts, updateProgress); a map
 * library's fragment draws it through the hooks below (the OSM map, TrainingMapFragment2, or the
 * Google map, TrainingMapFragment).
 */
abstract class MapFragment : BaseFragment(BaseFragment.FragmentType.MAP) {

    enum class UserRole { USER }

    var isMapReady = false
    var isPlaying = false
    var isCameraLocked = false
    var cameraMovedByUser = false
    var autoZoomEnabled = true
    var imagesEnabled = true
    var userAvatarUrl: String? = null
    var lastCoordinate: Coordinate? = null

    /** The ghosts' icons by rider id, null while one loads, and the image loads still running. */
    val iconBitmaps = HashMap<Int, Bitmap?>()
    val bitmapCache: HashMap<Int, Bitmap?> get() = iconBitmaps
    val iconDrawables = HashMap<Int, Drawable>()
    val loadingTargets = ArrayList<Any>()
    val pendingTargets: ArrayList<Any> get() = loadingTargets
    val markerSize: Int get() = ghostMarkerSize

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.fragment_training_map, container, false)
        autoZoomEnabled = PreferencesHelper.getPreferences(requireContext()).getBoolean("enableMapAutozoom", true)
        contentView!!.findViewById<View>(R.id.buttonDefaultZoom).setOnClickListener(ModeClickListener(this, 0))
        return createPanelView()
    }

    fun rootLayout(): View = contentView!!
    fun requireRootView(): View = rootLayout()

    /** Shows the route and the user's marker. */
    fun initTrajectory(polylineEncoded: String, title: String?, subtitle: String, trainingMode: TrainingMode) {
        setupRoute(polylineEncoded, title, subtitle, trainingMode)
        loadUserMarker(UserRole.USER)
        scheduleRefresh()
    }

    /** Moves the user's marker to the current coordinate, and the ghosts to the ridden distance. */
    fun updateMarkers(playData: PlayData) {
        playData.currentCoordinate?.let { onCoordinateUpdate(UserRole.USER, it) }
        updateTrainingValue(playData.userDistance.toInt())
    }

    /** The elapsed seconds: the recorded ghosts move to their point of that second. */
    open fun updateProgress(seconds: Int) {}

    open fun updateGhosts(ghosts: ArrayList<Player>) {}

    open fun resetZoom() {
        cameraMovedByUser = false
        scheduleRefresh()
    }

    open fun setupRoute(polylineEncoded: String, planDetailId: String?, planlCallId: String?, trainingMode: TrainingMode) {
        isMapReady = true
    }

    open fun onCoordinateUpdate(userRole: UserRole, coordinate: Coordinate) {
        if (userRole == UserRole.USER) lastCoordinate = coordinate
    }

    /** The ridden distance: the ghosts move to their point at that distance. */
    open fun updateTrainingValue(distance: Int) {}
    abstract fun scheduleRefresh()
    abstract fun loadUserMarker(userRole: UserRole)
    abstract fun loadGhostMarker(ghostData: app.core2.Activity2)

    /** Map layers follow the map settings; the base map has none of its own. */
    open fun updateMapLayers() {}

    companion object {
        /** Marker sizes in pixels for maps created from now on (smaller in multiplayer). */
        @JvmField var userMarkerSize = 60
        @JvmField var ghostMarkerSize = 50
        val iconSize: Int get() = ghostMarkerSize
    }
}
