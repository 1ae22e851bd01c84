/*
 * Shows a training map on either Google Maps or osmdroid, chosen once in onViewCreated from the
 * "use_osm" preference and whether Play services are available. For every tile in
 * Contributors.mapTiles, an avatar is loaded with Glide into a target. On the Google side the
 * result comes back through Loader.addTileMarker, which caches the bitmap and places a marker.
 * tileBitmaps also works as a request guard: a key with a null value means a load is in flight.
 * View-model observers are registered in onViewCreated for osmdroid, but only in onMapReady for
 * Google Maps. The lifecycle callbacks forward to whichever map view is active.
 */
package mapmode

import app.play.callbacks.FragmentActionClickListener
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.RemoteException
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.preference.PreferenceManager
import app.core2.Activity2
import app.core2.AppUtils
import app.play.listeners.Contributors
import app.state.UserContext
import app.ui.binding.MapScreenBinding
import app.equipment.details.BackOrToggleClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.jalrilia.trainingapps.helper.activity.play.MapFragment
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import com.jalrilia.trainingapps.helper.fragment.mapmode.training.MapModeTrainingViewModel
import com.bumptech.glide.request.target.CustomTarget
import java.util.ConcurrentModificationException
import logging.AppLogger
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.config.Configuration
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import transform.GlideTransform

/**
 * Needs a TrainingActivity host, because onCreateView casts the activity. onViewCreated fixes the
 * map backend in useOsm, and every later callback branches on it.
 */
class MapModeFragment : Fragment(), OnMapReadyCallback {
    /**
     * Only index 0 is read, as the position of every tile marker. While the list is empty,
     * addTileMarker fails and undoes its cache entry.
     */
    var markers: ArrayList<LatLng> = ArrayList()
    var tiles: ArrayList<*>? = null

    val viewModel by activityViewModels<MapModeTrainingViewModel>()
    var boundsBuilder: LatLngBounds.Builder? = null
    lateinit var gmap: GoogleMap
    /**
     * Holds the Glide targets of Google-side loads still in flight. loadTileImage adds each one,
     * and addTileMarker removes it whether marker creation succeeds or fails.
     */
    val pendingCallbacks = ArrayList<Any?>()
    /**
     * Keyed by tile id. A null value means requested but not yet delivered, and a bitmap means
     * loaded. Callers test containsKey, so both states count as present. onStop clears the map,
     * which makes tiles be requested again.
     */
    val tileBitmaps = HashMap<Int, Bitmap?>()
    val tileIcons = SparseArray<BitmapDescriptor>()
    val markerOptions = SparseArray<MarkerOptions>()
    val drawables = SparseArray<Drawable>()
    /**
     * At most one Google marker per tile id. addTileMarker removes the previous marker before it
     * stores a new one.
     */
    val tileMarkers = SparseArray<Marker>()
    val tileIconMarkers = SparseArray<org.osmdroid.views.overlay.Marker>()
    var defaultIcon: Bitmap? = null
    var placeholderIcon: org.osmdroid.views.overlay.Marker? = null
    var positionMarker: Marker? = null
    var placeholderMarker: Marker? = null
    lateinit var binding: MapScreenBinding
    lateinit var mMapViewOsm: org.osmdroid.views.MapView
    lateinit var mMapVIew: MapView
    var boundingBox: BoundingBox? = null
    var userContext: UserContext? = null
    var polylineDecodedOSM: MutableList<GeoPoint> = ArrayList()
    var tileInfo: CustomTarget<Bitmap>? = null
    var pendingRefresh = false
    /**
     * Starts false and is assigned only true, in onViewCreated, before any other callback reads
     * it.
     */
    var useOsm = false

    /**
     * Calls viewLifecycleOwner, so it must run only once the view exists. Callers invoke it from
     * onViewCreated or from onMapReady after a view check.
     */
    fun observeViewModel() {
        viewModel.hasMates.observe(viewLifecycleOwner) { hasUsers ->
            if (hasUsers) {
                // Any true value of hasMates triggers a full loadTiles pass, and a later true
                // value triggers another.
                loadTiles()
            }
        }
        viewModel.error.observe(viewLifecycleOwner) { hasError ->

            if (viewModel.hasMates.value != true || !hasError) {
                // Error events are ignored unless hasMates is currently true; a null value counts
                // as false.
                return@observe
            }

            // A missing cadence falls back to 0. The cadence is then used as the key into each
            // tile's dataByPosition.
            val cadence = viewModel.cadence.value ?: 0
            if (useOsm) {
                activity?.runOnUiThread(MapOverlayRefresher(this, cadence))
            } else {
                try {
                    // The list is shared. If it changes during this loop, the exception ends the
                    // loop for all remaining tiles, and the failure is only logged.
                    for (tile in Contributors.mapTiles) {
                        if (tile.type == Activity2.ActivityType2.CONTRIBUTOR || tile.type == Activity2.ActivityType2.LOCAL) {
                            continue
                        }
                        val tileId = tile.id
                        val stats = tile.dataByPosition?.get(cadence)
                        // A tile whose load is still in flight also passes this test. In that case
                        // tileMarkers may have no entry yet, and null is passed on.
                        if (tileBitmaps.containsKey(tileId)) {
                            activity?.runOnUiThread(
                                ApiContainer(
                                    tileMarkers[tileId],
                                    stats
                                )
                            )
                        } else {
                            // The tile was never requested, or its entry was cleared by onStop or
                            // a failed addTileMarker, so a load starts now.
                            loadTileImage(tile)
                        }
                    }
                } catch (ex: ConcurrentModificationException) {
                    val logger = AppLogger.instance
                    logger.tag("MAPHELPER")
                    logger.log("CRASH GHOST REFRESH")
                }
            }
        }
    }

    companion object Loader {
        /**
         * Lives in the companion, so all instances share it. onViewCreated sets it, and onMapReady
         * reads it.
         */
        var mapsAvailable = false

        fun addTileMarker(
            fragment: MapModeFragment,
            tileId: Int,
            bitmap: Bitmap,
            target: CustomTarget<Bitmap>
        ) {
            // The target is dropped even if marker creation fails. An empty markers list or a
            // gmap not yet set throws, which lands in the catch. The tile's cache entry is then
            // removed, so a later refresh requests it again.
            val list = fragment.pendingCallbacks
            val map = fragment.tileBitmaps
            try {
                // The bitmap replaces the null in-flight entry. This turns containsKey hits in the
                // error observer into refreshes instead of reloads.
                map[tileId] = bitmap
                list.remove(target)
                val descriptor = BitmapDescriptorFactory.fromBitmap(bitmap)
                fragment.tileIcons.put(tileId, descriptor)
                val options = MarkerOptions()
                // Every tile marker sits on the first point of markers, centred on it by the
                // 0.5/0.5 anchor.
                options.position(fragment.markers[0])
                options.icon(descriptor)
                options.anchor(0.5f, 0.5f)
                // The large negative z-index draws these icons beneath markers that have a higher
                // z-index.
                options.zIndex(-99f)
                fragment.markerOptions.put(tileId, options)
                // Removing the old marker first keeps a reload from stacking two markers for one
                // tile.
                fragment.tileMarkers[tileId]?.remove()
                val marker = fragment.gmap.addMarker(options)
                fragment.tileMarkers.put(tileId, marker)
            } catch (e: Exception) {
                map.remove(tileId)
                list.remove(target)
            }

        }
    }

    /**
     * On the osmdroid side, each call requests every tile again with no cache check. This happens
     * on each onResume and each true value of hasMates. On the Google side, loadTileImage filters
     * out repeats.
     */
    fun loadTiles() {
        for (tile in Contributors.mapTiles) {
            if (useOsm) {
                val tileId = tile.id
                val bitmapTarget = OsmMarkerIconLoadedTarget(this, tileId)
                // Glide sizes the bitmap to a MapFragment.iconSize square and applies
                // GlideTransform with a colour resource. DiskCacheStrategy.DATA caches the fetched
                // source data on disk.
                val builder = Glide.with(requireContext()).asBitmap().load(tile.avatarUrl).apply(
                    RequestOptions().override(
                        MapFragment.iconSize,
                        MapFragment.iconSize
                    )
                ).transform(
                    GlideTransform(
                        ResourcesCompat.getColor(
                            resources,
                            2131099828,
                            null
                        )
                    )
                ).diskCacheStrategy(DiskCacheStrategy.DATA)
                builder.into(bitmapTarget)
            } else {
                loadTileImage(tile)
            }
        }
    }

    /**
     * Reads the "cyroRioDarkMode" preference, defaulting to false, and picks one of two drawable
     * sets. The start and end icons share one background, and the action icon gets its own.
     */
    fun updateBackgrounds() {
        if (PreferenceManager.getDefaultSharedPreferences(
                requireContext()
            ).getBoolean("cyroRioDarkMode", false)
        ) {
            binding.startIcon.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    2131101082,
                    null
                )
            )
            binding.endIcon.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    2131101082,
                    null
                )
            )
            binding.actionIcon.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    2131232349,
                    null
                )
            )
        } else {
            binding.startIcon.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    2131101084,
                    null
                )
            )
            binding.endIcon.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    2131101084,
                    null
                )
            )
            binding.actionIcon.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    2131232350,
                    null
                )
            )
        }
    }

    /**
     * Does nothing when Play services were unavailable or the fragment has no context. gmap then
     * stays uninitialised, and onPause and onResume skip forwarding to the Google map view.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        if (mapsAvailable) {
            context?.let {
                MapsInitializer.initialize(it)
                gmap = googleMap

                val uiSettings = googleMap.uiSettings
                try {
                    uiSettings.isMapToolbarEnabled = false
                } catch (ex: RemoteException) {
                    // The checked RemoteException is rethrown unchecked, so a failure here ends
                    // the callback before the observers are registered.
                    throw RuntimeRemoteException(ex)
                }

                val mapUiSettings = gmap.uiSettings
                try {
                    mapUiSettings.isMyLocationButtonEnabled = false
                } catch (ex: RemoteException) {
                    throw RuntimeRemoteException(ex)
                }

                // viewLifecycleOwner throws when there is no view, so videoData, selectedMate and the
                // observers of observeViewModel are registered only once the view exists.
                if (view != null) {
                    viewModel.videoData.observe(viewLifecycleOwner, Observer(VideoRouteDrawer(this)))
                    viewModel.selectedMate.observe(viewLifecycleOwner, Observer(RouteResultHandler(this)))
                    observeViewModel()
                }
            }
        }
    }

    /**
     * Skips LOCAL tiles, but not CONTRIBUTOR tiles. A tile that is already loading or loaded is
     * left alone.
     */
    fun loadTileImage(tile: Activity2) {
        if (tile.type == Activity2.ActivityType2.LOCAL) {
            return
        }
        val tileId = tile.id
        if (tileBitmaps.containsKey(tileId)) {
            return
        }
        // The null entry is stored before Glide starts, so repeat calls during the load return
        // early above.
        tileBitmaps.put(tileId, null)
        val target = UserService(this, tileId)
        pendingCallbacks.add(target)
        val url = tile.avatarUrl
        // Reads the border colour that GlideTransform applies to the avatar.
        val borderColor = ResourcesCompat.getColor(resources, 2131099682, null)
        // With no context, no request is made. The null entry and the pending target stay in
        // place, so this tile is skipped until onStop clears tileBitmaps.
        context?.let { context ->
            val builder = Glide.with(context).asBitmap().placeholder(2131231979)
                .error(2131231979).load(url).apply(
                RequestOptions().override(
                    MapFragment.iconSize,
                    MapFragment.iconSize
                )
            ).transform(GlideTransform(borderColor)).diskCacheStrategy(DiskCacheStrategy.DATA)
            builder.into(target)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passes false for attaching, because the fragment framework adds the returned root
        // itself.
        binding = DataBindingUtil.inflate(inflater, 2131558515, group, false)
        val trainingActivity = activity as TrainingActivity
        // Takes a single snapshot of the current state; later stateFlow emissions do not update
        // userContext.
        this.userContext = trainingActivity.applicationStateHandler.stateFlow.value.userContext
        return binding.root
    }

    override fun onDestroy() {
        if (!useOsm) {
            // gmap is set only in onMapReady. Destroy is forwarded whenever the Google map view
            // was created, even if that callback never ran.
            if (::mMapVIew.isInitialized) {
                // Reached only after onViewCreated took the Google branch, since that branch is
                // the only place that assigns mMapVIew.
                mMapVIew.onDestroy()
            }
        } else {
            // The osmdroid view is detached rather than destroyed here.
            mMapViewOsm.onDetach()
        }
        super.onDestroy()
    }

    override fun onLowMemory() {
        if (!useOsm) {
            // Unlike onPause and onResume, this call does not check whether gmap was set first.
            mMapVIew.onLowMemory()
        }
        super.onLowMemory()
    }

    override fun onPause() {
        if (!useOsm) {
            if (::gmap.isInitialized) {
                // Forwarded only after onMapReady has set gmap. Before that, the map view gets no
                // pause.
                mMapVIew.onPause()
            }
        } else {
            mMapViewOsm.onPause()
        }
        super.onPause()
    }

    override fun onResume() {
        if (!useOsm) {
            if (::gmap.isInitialized) {
                mMapVIew.onResume()
            }
        } else {
            // binding.osmMap is the same view stored in mMapViewOsm. After resuming it, every
            // osmdroid tile icon is requested again.
            binding.osmMap.onResume()
            loadTiles()
        }
        super.onResume()
    }

    override fun onStop() {
        // Clearing the cache also drops the null in-flight entries. A later error event or
        // hasMates event then requests every Google-side tile again.
        tileBitmaps.clear()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.lifecycleOwner = this
        // Creates the shared view model.
        viewModel
        // Must be set before getMapAsync below, because onMapReady checks it.
        mapsAvailable = AppUtils.isPlayServicesAvailable(requireContext())

        // osmdroid is used when the user prefers it or when Play services are missing. Otherwise
        // Google Maps is used.
        if (PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("use_osm", false) ||
            !AppUtils.isPlayServicesAvailable(requireContext())
        ) {
            useOsm = true
        }
        if (useOsm) {
            binding.osmMap.setVisibility(View.VISIBLE)
            binding.locateButton.setVisibility(View.GONE)
            // The osmdroid configuration and user agent must be set before the map view fetches
            // MAPNIK tiles.
            Configuration.getInstance().load(context, PreferenceManager.getDefaultSharedPreferences(requireContext()))
            Configuration.getInstance().userAgentValue = requireContext().packageName
            mMapViewOsm = binding.osmMap
            mMapViewOsm.setTileSource(TileSourceFactory.MAPNIK)
            mMapViewOsm.zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
            // Sets the initial zoom level to 10, passing 0 as the animation speed argument.
            mMapViewOsm.controller.zoomTo(10, 0L)
            if (this.view != null) {
                viewModel.videoData.observe(viewLifecycleOwner, Observer(VideoRouteDrawer(this)))
            }
            viewModel.selectedMate.observe(viewLifecycleOwner, Observer(RouteResultHandler(this)))
            observeViewModel()
        } else {
            mMapVIew = binding.googleMap
            // The map view is driven by hand: it is created with no saved state, resumed at once,
            // and then asked for the map, which leads to onMapReady.
            mMapVIew.onCreate(null)
            mMapVIew.onResume()
            mMapVIew.getMapAsync(this)
            binding.googleMap.setVisibility(View.VISIBLE)
            binding.osmMap.setVisibility(View.GONE)
            binding.locateButton.setVisibility(View.VISIBLE)
        }
        binding.zoomButton.setOnClickListener(BackOrToggleClickListener(this, 1))
        binding.locateButton.setOnClickListener(FragmentActionClickListener(this, 2))
        updateBackgrounds()
        // Registered in both branches, so pause events reach this fragment whichever map is shown.
        viewModel.paused.observe(viewLifecycleOwner, Observer(RefreshOnEventAction(this)))
        super.onViewCreated(view, savedInstanceState)
    }
}
