/*
 * Shows a training route on an osmdroid map and keeps markers on it for the user and for ghost
 * players. setupRoute must run first: it decodes the encoded route into GeoPoints, builds the
 * MapView inside the container, draws the route and posts the bounding-box and marker tasks to the
 * UI thread. The marker methods need it because osmMap is lateinit. Avatars load through Glide
 * into bitmaps that become markers, and ghost markers are kept in markers by author id. Progress,
 * coordinate and player updates are posted as runnables to the UI thread, and scheduleRefresh
 * zooms to the route once after three seconds unless immersion mode is on.
 */
package com.jalrilia.trainingapps.helper.activity.play

import com.jalrilia.trainingapps.helper.R

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import app.core.TrainingMode
import app.core2.Activity2
import app.core2.ResistanceConstants
import app.play.callbacks.ActionHandler
import app.play.callbacks.AddGhostMarker
import app.play.callbacks.AddPolylineMarkers
import app.play.callbacks.ComputeBoundingBox
import app.play.callbacks.RefreshMarkers
import app.play.callbacks.UpdatePlayerMarker
import app.play.callbacks.UpdateUserMarker2
import com.bumptech.glide.Glide
import com.jalrilia.api.helper.Coordinate
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import race.data.Player
import crashreporting.CrashReporterHolder
import si.TileSourceProvider
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline
import preferences.PreferencesHelper
import logging.AppLogger
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import transform.GlideTransform
import org.osmdroid.config.Configuration
import org.osmdroid.config.DefaultConfigurationProvider
import java.util.Timer
import java.util.TimerTask

class TrainingMapFragment2 : MapFragment() {

    /**
     * The zoom target of ZoomToBoundingBoxTask; it is null until set, and a failing zoom is
     * reported there rather than thrown.
     */
    var boundingBox: BoundingBox? = null
    lateinit var polylineDecoded : ArrayList<GeoPoint>
    var userMarker: Marker? = null
    var userBitmap : Bitmap? = null
    /**
     * Set in setupRoute; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var osmMap : MapView

    lateinit var userTarget : CustomTarget<Bitmap>
    /**
     * Ghost markers keyed by author id; a second load for the same id replaces the stored marker.
     */
    val markers = SparseArray<Marker>()
    val pendingIds: ArrayList<Int> = ArrayList()
    /**
     * One click listener is shared by every ghost and user marker.
     */
    val markerStyle = ActionHandler()

    override fun setupRoute(polylineEncoded: String, planDetailId: String?, planlCallId: String?, trainingMode: TrainingMode) {
        super.setupRoute(polylineEncoded, planDetailId, planlCallId, trainingMode)
        // The stored osmdroid configuration is loaded from preferences before the MapView below is
        // created.
        val osConfig = Configuration.getInstance() as DefaultConfigurationProvider
        val ctx: Context? = context
        val preferences = PreferencesHelper.getPreferences(requireContext())
        osConfig.load(ctx, preferences)

        // Each coordinate is a run of characters, each worth its code minus 64 as a 5-bit chunk,
        // and a chunk of 31 or more means another follows. The low bit of the total gives the
        // sign, and the rest is a delta added to the running lat or lng and scaled by 1e-5. For
        // example, "A?" reads 'A' as 1, so result 2 and lat 1, then '?' as -1, so result 0 and lng
        // 0: one point at 0.00001, 0.0. An empty string returns an empty list.
        fun decodePolyline(encoded: String): ArrayList<GeoPoint> {
            val len = encoded.length
            var index = 0
            var lat = 0
            var lng = 0
            val decoded = ArrayList<GeoPoint>()
            // A point is started only while at least two characters remain.
            while (index < len && index + 1 < len) {
                var shift = 0
                var result = 1
                var next5bits: Int
                while (true) {
                    next5bits = encoded[index++].code - 64
                    result += next5bits shl shift
                    shift += 5
                    if (next5bits < 0x1f) break
                }
                // An odd total is negative: a result of 3 gives (1).inv(), which is -2.
                lat += if ((result and 1) != 0) (result shr 1).inv() else (result shr 1)
                shift = 0
                result = 1
                while (true) {
                    next5bits = encoded[index++].code - 64
                    result += next5bits shl shift
                    shift += 5
                    if (next5bits < 0x1f) break
                }
                lng += if ((result and 1) != 0) (result shr 1).inv() else (result shr 1)
                decoded.add(GeoPoint(lat * 1e-5, lng * 1e-5))
            }
            return decoded
        }

        polylineDecoded = decodePolyline(polylineEncoded)

        // The map fills its container, allows multi-touch zoom and never shows the zoom buttons.
        osmMap = MapView(activity).apply {
            layoutParams = MapView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                null, 0, 0, 0
            )
            setMultiTouchControls(true)
            setTileSource(TileSourceProvider.noCopyrightSource)
            zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
        }
        requireRootView().findViewById<android.widget.FrameLayout>(R.id.mapViewContainer).addView(osmMap)

        // The immersion button is hidden on this map.
        requireRootView().findViewById<ImageButton>(R.id.btnImmersionMode).visibility = View.GONE
        // The route is drawn as a geodesic line in graph_item_yellow, 10 pixels wide with round
        // caps.
        Polyline(osmMap).apply {
            setPoints(polylineDecoded)
            isGeodesic = true
            outlinePaint.apply {
                color = ContextCompat.getColor(requireContext(), R.color.graph_item_yellow)
                strokeWidth = 10f
                strokeCap = Paint.Cap.ROUND
            }
            osmMap.overlayManager.add(this)
        }

        // The bounding box and route markers are computed on the UI thread after the route overlay
        // exists.
        if (activity != null) {
            activity!!.runOnUiThread(ComputeBoundingBox(this))
        }

        (context as Activity).runOnUiThread(AddPolylineMarkers(this))
        updateMapLayers()
    }

    override fun updateProgress(distance:Int) {
        // Elapsed-second updates (the ghosts' points are keyed by second) arriving before the map
        // is ready are dropped, not queued.
        if (!isMapReady) return
        // A detached fragment has no activity, so the refresh is skipped.
        if (activity != null) {
            activity!!.runOnUiThread(RefreshMarkers(this, distance))
        }
    }

    override fun onCoordinateUpdate(
        userRole: UserRole,
        coordinate: Coordinate
    ) {
        super.onCoordinateUpdate(userRole, coordinate)
        // Updates for the user wait until the Glide-loaded user marker exists, while other roles
        // are posted at once.
        if (userRole == UserRole.USER) {
            if (userMarker == null) return
        }
        requireActivity().runOnUiThread(UpdateUserMarker2(this, userRole, coordinate))
    }

    override fun scheduleRefresh() {
        // A one-shot timer: it cancels itself on its first run so its thread ends, and the zoom
        // happens only if the fragment still has a context and immersion mode is off.
        val timer = Timer("refresh", false)
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                val context = context
                if (context != null && !PreferencesHelper.getPreferences(context).getBoolean("play_settings_mode_immersion", false)) {
                    (context as Activity).runOnUiThread(ZoomToBoundingBoxTask(this@TrainingMapFragment2))
                }
            }
        }, 3000)
    }

    private class ZoomToBoundingBoxTask(val fragment: TrainingMapFragment2) : Runnable {
        override fun run() {
            try {
                // Fits the route with 60 pixels of padding and no animation. Any exception is
                // wrapped with the bounding box in its message, then logged and reported, not
                // rethrown.
                fragment.osmMap.zoomToBoundingBox(fragment.boundingBox, false, 60)
            } catch (e:Exception) {
                val msg = "$e zoomToBoundingBox bounding box:${fragment.boundingBox}"
                val exception = Exception(msg)
                AppLogger.logger.logError(exception)
                CrashReporterHolder.get().report(exception)
            }
        }
    }

    /**
     * Ghost avatars are fetched at markerSize, tinted with progress_fill and cached on disk as
     * source data.
     */
    override fun loadGhostMarker(ghostData: Activity2) {
        val id = ghostData.authorId
        val url = ghostData.badgeUrl

        val target: CustomTarget<Bitmap> = object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // The bitmap is cached and the target dropped before the context check, so a
                // detached fragment keeps the bitmap but gets no marker.
                iconBitmaps.put(id, resource)
                loadingTargets.remove(this)
                val ctx: Context = context ?: return
                val drawable = BitmapDrawable(ctx.resources, resource)
                iconDrawables.put(id, drawable)
                val marker = Marker(osmMap).apply {
                    icon = drawable
                    setAnchor(0.5f, 0.5f)
                    setOnMarkerClickListener(markerStyle)
                }
                if (activity != null) {
                    activity!!.runOnUiThread(AddGhostMarker(this@TrainingMapFragment2, marker))
                }
                // The marker is recorded even when no activity could take the add task.
                markers.put(id, marker)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        }
        Glide.with(requireContext())
            .asBitmap()
            .load(url)
            .apply(RequestOptions().override(markerSize, markerSize))
            .transform(GlideTransform(requireContext().resources.getColor(R.color.progress_fill)))
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(target)
    }

    override fun loadUserMarker(userRole: UserRole) {
        // Only the USER role loads an avatar; other roles do nothing here.
        if (userRole == UserRole.USER) {
            // Target pour le chargement de l'image utilisateur
            userTarget = object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // The marker is created but not added to the map here; once it exists,
                    // onCoordinateUpdate starts forwarding the user's coordinates.
                    userBitmap = resource
                    val ctx = context ?: return
                    // Créer le marqueur utilisateur avec l'image chargée
                    userMarker = Marker(osmMap).apply {
                        icon = BitmapDrawable(ctx.resources, userBitmap!!)
                        setAnchor(0.5f, 0.5f)
                        setOnMarkerClickListener(markerStyle)
                    } as Marker?
                }
                override fun onLoadCleared(placeholder: Drawable?) {
                }
                // Without an avatar to load, the marker shows the default avatar (the placeholder, as on the Google map).
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    errorDrawable?.let { onResourceReady(it.toBitmap(MapFragment.userMarkerSize, MapFragment.userMarkerSize), null) }
                }
            }

            // A missing avatar URL becomes an empty string, so the load fails and onLoadFailed
            // supplies the marker.
            val loadedUrl = userAvatarUrl ?: ""
            val userMarkerSize = MapFragment.userMarkerSize
            Glide.with(requireContext())
                .asBitmap()
                .load(loadedUrl)
                .placeholder(R.drawable.icon_default_avatar)
                .apply(RequestOptions().override(userMarkerSize, userMarkerSize))
                .transform(GlideTransform(0xFFE67E22.toInt()))
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(userTarget)
        }
    }

    override fun updateGhosts(ghosts: ArrayList<Player>) {
        for (ghost in ghosts) {
            val epcValue = ghost.userId
            // The current user's own entry is skipped, and every other player gets its own
            // UI-thread update.
            if (epcValue == ResistanceConstants.currentUserId()) continue
            if (activity != null) {
                activity!!.runOnUiThread(UpdatePlayerMarker(ghost, this))
            }
        }
    }
}
