/*
 * Draws the training route on a Google map that is built at runtime inside the mapContainer frame,
 * and keeps markers on it for the user and for ghost riders. setupRoute attaches the MapView and
 * requests the map asynchronously. startUpdates sets isMapReady, and until then updateProgress and
 * addGhostMarker do nothing. Ghost avatars are fetched with Glide and stored by rider id (from
 * Contributors) or by username (live riders). Each finished avatar becomes a marker at the first
 * route point, and later position updates move existing markers through runnables posted to the UI
 * thread. The MapView receives its host's lifecycle calls through the overrides near the end.
 */
package com.jalrilia.trainingapps.helper.activity.play

import com.jalrilia.trainingapps.helper.R

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.play.callbacks.CameraOrOverlayRunnable
import app.play.callbacks.DeferredLoader
import app.play.callbacks.MapReadyCallback
import app.play.callbacks.PlayerLocationRunnable
import app.play.callbacks.PlayMarkerOrMessageRunnable
import com.bumptech.glide.Glide
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.jalrilia.api.helper.Coordinate
import androidx.appcompat.content.res.AppCompatResources
import app.core.TrainingMode
import app.core2.Activity2
import app.core2.ResistanceConstants
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.play.listeners.Contributors
import logging.AppLogger
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import race.data.Player
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import transform.GlideTransform
import com.bumptech.glide.request.transition.Transition
import java.util.ConcurrentModificationException
import java.util.Timer
import java.util.TimerTask

class TrainingMapFragment : MapFragment(), GoogleMap.OnCameraMoveStartedListener {
    /**
     * Set at the end of setupRoute and null before that, so each lifecycle override forwards to it
     * only when it is present.
     */
    var googleMapView: MapView? = null
    /**
     * While this is null, the icon callbacks still keep marker options but add no marker, and
     * scheduleRefresh skips the camera move.
     */
    var googleMap: GoogleMap? = null
    /**
     * Only scheduleRefresh reads this, to fit the camera to the built bounds; while it is null the
     * refresh is skipped.
     */
    var boundsBuilder: LatLngBounds.Builder? = null
    /**
     * Created in loadUserMarker for the USER role only, and used as the target of the user-avatar
     * request.
     */
    var userIconTarget: CustomTarget<Bitmap>? = null

    var userMarker: Marker? = null

    /**
     * Keyed by rider id for riders loaded through loadGhostMarker. A rider whose icon is still
     * loading has no entry, so updateProgress gets null from the lookup.
     */
    val markersById = SparseArray<Marker>()
    /**
     * Keyed by username for live riders; a value is absent or null until onGhostIconLoadedByName
     * adds a marker.
     */
    val markersByName = HashMap<String, Marker?>()
    // The ghosts' icons, descriptors and marker options: by rider id (contributors) and by name (live riders).
    val ghostNameIcons = HashMap<String, Bitmap?>()
    val ghostIdDescriptors = HashMap<Int, com.google.android.gms.maps.model.BitmapDescriptor>()
    val ghostNameDescriptors = HashMap<String, com.google.android.gms.maps.model.BitmapDescriptor>()
    val ghostIdOptions = HashMap<Int, MarkerOptions>()
    val ghostNameOptions = HashMap<String, MarkerOptions>()

    /**
     * Returns right after the superclass call when the fragment is not attached, because
     * requireActivity would throw.
     */
    override fun setupRoute(polylineEncoded: String, description: String?, title: String?, trainingMode: TrainingMode) {
        super.setupRoute(polylineEncoded, description, title, trainingMode)
        if (!isAdded) {
            return
        }
        val activity = requireActivity() as TrainingActivity
        val context = requireContext()

        // The view fills its parent; if the mapContainer frame is not found, the map view is never
        // attached to the layout.
        val mapView = MapView(context)
        val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
        mapView.layoutParams = params
        val mapContext = mapView.context
        if (mapContext != null) {
            val drawable = AppCompatResources.getDrawable(mapContext, R.drawable.jalrilia_bg_shape)
            mapView.background = drawable
        }
        val vParent = requireRootView().findViewById<FrameLayout>(R.id.mapContainer)
        vParent?.addView(mapView)

        // Starts the MapView lifecycle with an empty bundle, so no saved map state is restored.
        // MapReadyCallback receives this fragment and the encoded polyline once the map is ready.
        mapView.onCreate(Bundle.EMPTY)
        mapView.getMapAsync(MapReadyCallback(this, polylineEncoded))
        googleMapView = mapView
    }

    /**
     * Moves each ghost to its recorded coordinate at route index index, and skips riders of type
     * CONTRIBUTOR or LOCAL. A rider whose id is already in iconBitmaps, even as the null loading
     * placeholder, gets a DeferredLoader on the UI thread. The marker passed to it may be null
     * while loading, and the coordinate is null when dataByPosition is null.
     */
    override fun updateProgress(index: Int) {
        if (!isMapReady) return
        try {
            for (activity2 in Contributors.activities) {
                if (activity2.type == Activity2.ActivityType2.CONTRIBUTOR || activity2.type == Activity2.ActivityType2.LOCAL) continue
                val riderId = activity2.id
                val coordinate = activity2.dataByPosition?.get(index)
                if (iconBitmaps.containsKey(riderId)) {
                    val ghostMarker = markersById[riderId]
                    val activity = activity
                    activity?.runOnUiThread(DeferredLoader(ghostMarker, coordinate))
                } else {
                    loadGhostMarker(activity2)
                }
            }
        } catch (e: ConcurrentModificationException) {
            AppLogger.logger.error(e, "CRASH GHOST REFRESH")
        }
    }

    /**
     * Hands each position to CameraOrOverlayRunnable on the UI thread, with 0 as its third
     * argument. The context must be an Activity here: a null context fails at the !! and any other
     * type fails at the cast.
     */
    override fun onCoordinateUpdate(role: MapFragment.UserRole, coordinate: Coordinate) {
        super.onCoordinateUpdate(role, coordinate)
        AppLogger.logger.debug("onUserPositionChange " + coordinate.index + " at " + coordinate.position)
        val activity = context as Activity?
        activity!!.runOnUiThread(CameraOrOverlayRunnable(this, coordinate, 0))
    }

    /**
     * Fits the camera to the bounds once, about 2000 ms after the call, on a new non-daemon timer
     * thread named refresh. Cancelling the timer inside run ends that thread after this single
     * task, so each call costs one short-lived thread.
     */
    override fun scheduleRefresh() {
        val timer = Timer("refresh", false)
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                // These checks run on the timer thread, while googleMap and boundsBuilder are read
                // again on the UI thread with !!. If either is cleared in between, the error lands
                // in the catch below.
                if (context == null) return
                if (googleMap == null || boundsBuilder == null) return

                val activity = context as Activity? ?: return

                activity.runOnUiThread(object : Runnable {
                    override fun run() {
                        try {
                            val map = googleMap!!
                            // build throws IllegalStateException when no point has been included,
                            // and that case is also caught below; padding 0 fits the bounds to the
                            // map's edges.
                            val bounds: LatLngBounds = boundsBuilder!!.build()
                            // A failed camera move throws; the outer catch logs it, so it
                            // never leaves this runnable.
                            val update = CameraUpdateFactory.newLatLngBounds(bounds, 0)
                            map.moveCamera(update)
                        } catch (e: Exception) {
                            AppLogger.logger.error(
                                e,
                                "impossible to refresh center on polyline - map not properly initialized yet"
                            )
                        }
                    }
                })
            }
        },  2000)
    }

    /** The Google map is ready (MapReadyCallback): from now on the ghosts' markers follow. */
    fun startUpdates() {
        isMapReady = true
    }

    /**
     * Reason 1 is GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE, a move begun by the user's
     * touch. Only that reason sets isPlaying; moves made by the API or by animations leave it
     * unchanged.
     */
    override fun onCameraMoveStarted(reason: Int) {
        if (reason == 1) {
            isPlaying = true
        }
    }

    /**
     * Loads a live rider's avatar by username. onGhostIconLoadedByName stores the bitmap and adds
     * the marker.
     */
    fun addGhostMarker(player: Player) {
            val username = player.username
            // Unlike loadGhostMarker, no placeholder is stored, so ghostNameIcons gains the key only
            // when a bitmap arrives. Calls made before then start another load.
            if (this.ghostNameIcons.containsKey(username)) return
            if (!this.isMapReady) return

            //GLIDE
            val imageTarget: CustomTarget<Bitmap> = object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val bitmap = resource as Bitmap
                    onGhostIconLoadedByName(this@TrainingMapFragment, username, bitmap, this)
                }

                override fun onLoadCleared(placeholder: Drawable?) {}

                // Falls back to the default avatar
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    val activity = this@TrainingMapFragment
                    // If the fragment has been detached by the time the load fails, this returns,
                    // as loadGhostMarker does.
                    if (activity.context == null) return
                    val context = activity.context!!
                    // Glide calls this when the avatar URL fails. The second request loads the
                    // bundled default avatar with the same size, transform and cache setting, but
                    // with no placeholder and no failure handler.
                    val builder = Glide.with(context)
                        .asBitmap()
                        .load(R.drawable.icon_default_avatar)
                    val options = RequestOptions()
                        .override(markerSize, markerSize)
                    val request = builder.apply(options)
                        .transform(GlideTransform(if (activity.context != null) activity.requireContext().resources.getColor(
                            R.color.white) else Color.parseColor("#ffffff")))
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                    request.into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                val bitmap = resource as Bitmap
                                onGhostIconLoadedByName(activity, username, bitmap, this)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {}
                        })
                }
            }

            // The target stays in loadingTargets until onGhostIconLoadedByName removes it.
            loadingTargets.add(imageTarget)
            val url = player.avatarUrl
            // Both branches give white; the resource colour is used when a context exists.
            val color = if (context != null) requireContext().resources.getColor(R.color.white) else Color.parseColor("#ffffff")
            val activity = context
            // Without a context no request is made, and the target remains in loadingTargets.
            if (activity != null) {
                // The avatar is scaled to a markerSize square, its source data is cached on disk,
                // and the default avatar is shown as both placeholder and error image.
                val request = Glide.with(activity)
                    .asBitmap()
                    .placeholder(R.drawable.icon_default_avatar)
                    .error(R.drawable.icon_default_avatar)
                    .load(url)
                    .apply(
                        RequestOptions()
                            .override(markerSize, markerSize)
                    )
                    .transform(
                        GlideTransform(color)
                    )
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                request.into(imageTarget)
            }
        }

    /**
     * Uses the same Glide pipeline as addGhostMarker, but keyed by rider id and finished by
     * onGhostIconLoadedById. Unlike addGhostMarker, this method does not check isMapReady itself.
     */
    override fun loadGhostMarker(contributor: Activity2) {
        val context = context
        val riderId = contributor!!.id
        // Returns for a rider that is already loaded or still loading, because the placeholder set
        // below also counts as a key.
        if (iconBitmaps.containsKey(riderId)) return
        // A null placeholder marks the rider's icon as loading. updateProgress and later
        // calls then see the key and start no second request, but the marker stays absent until
        // onGhostIconLoadedById runs.
        iconBitmaps[riderId] = null

        val imageTarget: CustomTarget<Bitmap> = object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val bitmap = resource as Bitmap
                onGhostIconLoadedById(this@TrainingMapFragment, riderId, bitmap, this)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}

            // Falls back to the default avatar
            override fun onLoadFailed(errorDrawable: Drawable?) {
                val activity = this@TrainingMapFragment
                if (activity.context == null) return
                val context = activity.context!!
                val builder = Glide.with(context)
                    .asBitmap()
                    .load(R.drawable.icon_default_avatar)
                val options = RequestOptions()
                    .override(markerSize, markerSize)
                val request = builder.apply(options)
                    .transform(GlideTransform(if (activity.context != null) activity.requireContext().resources.getColor(
                        R.color.white) else Color.parseColor("#ffffff")))
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                request.into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            val bitmap = resource as Bitmap
                            onGhostIconLoadedById(activity, riderId, bitmap, this)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
            }
        }

        // The target stays in loadingTargets until onGhostIconLoadedById removes it.
        loadingTargets.add(imageTarget)
        val avatarUrl = contributor.avatarUrl
        val color = if (context != null) requireContext().resources.getColor(R.color.white) else Color.parseColor("#ffffff")
        val activity = context
        if (activity != null) {
            val request = Glide.with(activity)
                .asBitmap()
                .placeholder(R.drawable.icon_default_avatar)
                .error(R.drawable.icon_default_avatar)
                .load(avatarUrl)
                .apply(
                    RequestOptions()
                        .override(markerSize, markerSize)
                )
                .transform(
                    GlideTransform(color)
                )
                .diskCacheStrategy(DiskCacheStrategy.DATA)
            request.into(imageTarget)
        }
    }


    /**
     * Only the USER role gets a marker; other roles do nothing past building the options. The
     * options are placed at the first route point, so positions must hold at least one point
     * before this runs, or positions[0] throws.
     */
    override fun loadUserMarker(role: MapFragment.UserRole) {
        val activity = context
        val markerOptions = MarkerOptions().position(positions!![0])
        if (role == MapFragment.UserRole.USER) {
            // This target overrides no onLoadFailed, and CustomTarget's default does nothing, so a
            // failed avatar load adds no user marker.
            userIconTarget = object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val bitmap = resource as Bitmap
                    val activity = this@TrainingMapFragment
                    val icon = BitmapDescriptorFactory.fromBitmap(bitmap)
                    // The centred anchor and zIndex 1 draw the user above the ghosts, which use
                    // -99.
                    markerOptions.icon(icon).anchor(0.5f, 0.5f).zIndex(1f)
                    // The marker is requested only while the fragment has a context and the map
                    // exists. PlayMarkerOrMessageRunnable receives the finished options and 0 on
                    // the UI thread.
                    if (activity.context != null && activity.googleMap != null) {
                        (activity.context as Activity).runOnUiThread(PlayMarkerOrMessageRunnable(activity, markerOptions, 0))
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {}

            }
            val userIconSize = MapFragment.userMarkerSize
            val avatarUrl = userAvatarUrl ?: ""
            if (context != null && activity != null) {
                val request = Glide.with(requireContext())
                    .asBitmap()
                    .load(avatarUrl)
                    .placeholder(R.drawable.icon_default_avatar)
                    .apply(
                        RequestOptions()
                            .override(
                                userIconSize,
                                userIconSize
                            )
                    )
                    .transform(
                        GlideTransform(-1671646)
                    )
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                request.into(userIconTarget!!)
            }
        }
    }

    /**
     * Skips the current user by userId, but keys icons and markers by username. A rider with a
     * stored icon is moved by PlayerLocationRunnable on the UI thread; its marker is null when the
     * options were made without a map or without route points. Every other rider starts a load.
     */
    override fun updateGhosts(liveRiders: ArrayList<Player>) {
        for (player in liveRiders) {
            if (player.userId != ResistanceConstants.currentUserId()) {
                try {
                    val _userId = player.username
                    if (ghostNameIcons.containsKey(_userId as String?)) {
                        val ghostMarker = markersByName[_userId]
                        val activity = activity
                        activity?.runOnUiThread(PlayerLocationRunnable(ghostMarker, player))
                    } else {
                        addGhostMarker(player)
                    }
                } catch (e: ConcurrentModificationException) {
                    AppLogger.logger.error(e, "Can't refresh ghost")
                }
            }
        }
        val activity = context
    }

    /**
     * Requires a TrainingActivity host: requireActivity throws when detached, and the cast throws
     * for any other activity. The inflater is cloned onto the fragment's context before the
     * superclass inflates the view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val activity = requireActivity() as TrainingActivity
        val context = requireContext()
        val cloneInflater = inflater.cloneInContext(context)
        return super.onCreateView(cloneInflater, container, savedInstanceState)
    }

    /**
     * Route points; index 0 is where new user and ghost markers are first placed.
     */
    var positions = ArrayList<LatLng>()

    /**
     * MapView needs its host's lifecycle calls. This override and the three below forward the call
     * when the view exists, before calling the superclass.
     */
    override fun onDestroy() {
        if (googleMapView != null) googleMapView!!.onDestroy()
        super.onDestroy()
    }

    override fun onLowMemory() {
        if (googleMapView != null) googleMapView!!.onLowMemory()
        super.onLowMemory()
    }

    override fun onPause() {
        if (googleMapView != null) googleMapView!!.onPause()
        super.onPause()
    }

    override fun onResume() {
        if (googleMapView != null) googleMapView!!.onResume()
        super.onResume()
    }

    companion object {
        @JvmStatic
        fun onGhostIconLoadedById(fragment: TrainingMapFragment, riderId: Int, bitmap: Bitmap, ghostImageTarget: CustomTarget<Bitmap>) {
            fragment.iconBitmaps[riderId] = bitmap
            fragment.loadingTargets.remove(ghostImageTarget)

            val icon = BitmapDescriptorFactory.fromBitmap(bitmap)
            fragment.ghostIdDescriptors[riderId] = icon

            // With no route points, no options or marker are created, so updateProgress finds
            // no marker for this rider.
            if (fragment.positions.isNotEmpty()) {
                val options = MarkerOptions().position(fragment.positions[0])
                    .icon(icon).anchor(
                        0.5f,
                        0.5f
                    ).zIndex(-99f)
                fragment.ghostIdOptions[riderId] = options
                if (fragment.googleMap != null) {
                    val marker = fragment.googleMap!!.addMarker(options)
                    fragment.markersById.put(riderId, marker)
                }
            }
        }

        @JvmStatic
        fun onGhostIconLoadedByName(fragment: TrainingMapFragment, userId: String, bitmap: Bitmap, ghostImageTarget: CustomTarget<Bitmap>) {
            fragment.ghostNameIcons[userId] = bitmap
            fragment.loadingTargets.remove(ghostImageTarget)

            val icon = BitmapDescriptorFactory.fromBitmap(bitmap)
            fragment.ghostNameDescriptors[userId] = icon

            if (fragment.positions.isNotEmpty()) {
                val options = MarkerOptions().position(fragment.positions[0])
                    .icon(icon).anchor(
                        0.5f,
                        0.5f
                    ).zIndex(-99f)
                fragment.ghostNameOptions[userId] = options
                if (fragment.googleMap != null) {
                    val marker = fragment.googleMap!!.addMarker(options)
                    fragment.markersByName.put(userId, marker)
                }
            }
        }
    }
}
