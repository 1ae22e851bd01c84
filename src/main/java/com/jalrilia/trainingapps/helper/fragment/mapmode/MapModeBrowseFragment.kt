/*
 * Browse screen of map mode, sharing the activity-scoped MapModeViewModel with
 * MapModeAllTracksFragment. When its view is created it runs a pending track load and favourites
 * reload, each guarded by a flag on the view model. It then observes browseTracks, sets up a grid
 * adapter and wires the buttons and scroll listener. The primary button switches the shared view
 * model to mode 1 and navigates via action_mapMode_to_mapMode, while the close button's icon
 * mirrors a stored filter preference. applySportFilter builds a sport filter string from
 * preferences and only logs it.
 */
package com.jalrilia.trainingapps.helper.fragment.mapmode

import com.jalrilia.trainingapps.helper.R

import app.analytics.LogDispatcher
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.binding.ControlPanelBinding
import com.jalrilia.training.analytics.ScreenTag
import app.play.listeners.AppConfig
import equipment.EquipmentManager
import filters.SportFilter
import logging.AppLogger
import app.mapmode.BrowseListObserver
import app.mapmode.BrowseModeClickListener
import app.mapmode.BrowseScrollListener
import app.mapmode.BrowseTrackClickHandler
import app.mapmode.MapModeAdapter
import app.mapmode.MapModeCallbackHolder
import preferences.PreferencesHelper

class MapModeBrowseFragment : Fragment() {
    private val viewModelDelegate = createViewModelLazy(MapModeViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras },
        { requireActivity().defaultViewModelProviderFactory })
    val viewModel: MapModeViewModel
        get() = viewModelDelegate.value

    private val sportFilter = SportFilter()

    lateinit var binding: ControlPanelBinding
    lateinit var adapterTrack: MapModeAdapter
    private lateinit var gridLayoutManager: GridLayoutManager
    var spanCount: Int = 0
    private lateinit var preferences: SharedPreferences

    /**
     * Builds a sport string from the three filterSport preferences and writes it to the debug log.
     * If none is set the string stays empty; on a water rower it is just rowing; otherwise the
     * selected names are joined with a bar, e.g. cycling and rowing on gives cycling|rowing.
     */
    fun applySportFilter() {
        val context= requireContext()

        // The equipment type is read but does not change the filter
        EquipmentManager.getInstance().primaryEquipment?.type

        val sport = StringBuilder()
        PreferencesHelper.getDefaultPreferences(context).getString("activity_main", "")

        val filterBuilder = StringBuilder()
        val preferences = PreferencesHelper.getDefaultPreferences(context)
        if (preferences.getBoolean("filterSportCycling", false)||
        preferences.getBoolean("filterSportCRunning", false)||
        preferences.getBoolean("filterSportRowing", false)) {
            if (AppConfig.getInstance().isWaterRower) {
                sport.append("rowing")
            }
            else {
                var hasCycling = false
                var hasRunning = false

                if (preferences.getBoolean("filterSportCycling", false)) {
                    hasCycling = true
                    filterBuilder.append("cycling")
                }
                if (preferences.getBoolean("filterSportCRunning", false) && !AppConfig.getInstance().isWaterRower){
                    hasRunning = true
                    // The separator is added only when an earlier sport was appended, so running
                    // alone gives running.
                    filterBuilder.append(if (hasCycling) "|" else "").append("running")
                }
                if (preferences.getBoolean("filterSportRowing", false)) {
                    filterBuilder.append(if (hasCycling || hasRunning) "|" else "").append("rowing")
                }
            }

            sport.append(filterBuilder.toString())
        }

        AppLogger.debug("sport: $sport")

        AppConfig.getInstance().isWaterRower
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ControlPanelBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        preferences = PreferenceManager.getDefaultSharedPreferences(context)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        LogDispatcher.logScreenView(requireContext(), ScreenTag.MAP_MODE_BROWSE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each flag is cleared after its work, so recreating the view, as on rotation, does not
        // load again while the view model lives.
        if (viewModel.needsTracksLoad) {
            viewModel.loadTracks()
            applySportFilter()
            viewModel.needsTracksLoad = false
        }
        if (viewModel.needsFavouritesReload) {
            viewModel.reloadFavoritesTracks()
            viewModel.needsFavouritesReload = false
        }

        // Observed with the view lifecycle, so the observer is dropped when the view is destroyed.
        viewModel.browseTracks.observe(viewLifecycleOwner, BrowseListObserver(this))

        // Tablets get 4 columns in portrait and 6 in landscape; any other device gets 2 whatever
        // its orientation.
        gridLayoutManager =
            if(resources.getBoolean(R.bool.isTablet) && resources.configuration.orientation
                == Configuration.ORIENTATION_PORTRAIT)
            {
                GridLayoutManager(requireContext(), 4)
            }
            else if(resources.getBoolean(R.bool.isTablet) && resources.configuration.orientation
                == Configuration.ORIENTATION_LANDSCAPE)
            {
                GridLayoutManager(requireContext(), 6)
            }
            else GridLayoutManager(requireContext(), 2)

        adapterTrack = MapModeAdapter(
            MapModeCallbackHolder(
                BrowseTrackClickHandler(this)
            )
        )
        binding.itemsList.adapter = adapterTrack
        binding.itemsList.layoutManager = gridLayoutManager

        binding.primaryButton.setOnClickListener {
            // Sets loading and mode 1 on the shared view model before navigating, so the
            // destination sees them; MapModeAllTracksFragment treats mode 1 as the user's own
            // tracks.
            viewModel.loading.value = true
            viewModel.mode = 1
            findNavController().navigate(R.id.action_mapMode_to_mapMode, null, null)
        }

        binding.secondaryButton.setOnClickListener(BrowseModeClickListener(this))

        val browseScrollListener = BrowseScrollListener(this)
        binding.itemsList.addOnScrollListener(browseScrollListener)
        val preferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        preferences.getBoolean("filter_videos_button_filtered", false)
        // Icon follows the filter_videos_button_filtered preference, which defaults to false and
        // then shows the bold filter icon.
        binding.closeButton.setImageResource(
            when (preferences.getBoolean("filter_videos_button_filtered", false)) {
                true -> R.drawable.icon_sp_filter_all
                false -> R.drawable.icon_ic_filter_bold
            })

        super.onViewCreated(view, savedInstanceState)
    }
}
