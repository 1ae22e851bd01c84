/*
 * Shows a grid of tracks for one of two modes held in the activity-scoped MapModeViewModel: mode 2
 * lists all tracks and mode 1 the user's favourites. onCreateView inflates the binding and picks
 * the title from the mode. onViewCreated then subscribes the matching LiveData to an updater or
 * refresher helper, builds the grid and adapter, seeds the adapter with the current list and
 * attaches a scroll listener. onDestroy sets lastMode back to 1.
 */
package com.jalrilia.trainingapps.helper.fragment.mapmode

import com.jalrilia.trainingapps.helper.R

import app.analytics.LogDispatcher
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.binding.MapModeBinding
import com.jalrilia.training.analytics.ScreenTag
import app.mapmode.AllTracksListRefresher
import app.mapmode.AllTracksListUpdater
import app.mapmode.AllTracksScrollListener
import app.mapmode.AllTracksTrackClickHandler
import app.mapmode.MapModeAdapter
import app.mapmode.MapModeCallbackHolder

class MapModeAllTracksFragment : Fragment() {
    /**
     * Scoped to the activity's ViewModelStore, so this fragment and any other fragment in the same
     * activity using this scope share one MapModeViewModel, including its mode and track lists.
     */
    private val viewModelDelegate = createViewModelLazy(MapModeViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras },
        { requireActivity().defaultViewModelProviderFactory })
    val viewModel: MapModeViewModel
        get() = viewModelDelegate.value
    lateinit var binding: MapModeBinding
    lateinit var adapterTrack: MapModeAdapter
    private lateinit var gridLayoutManager: GridLayoutManager
    var spanCount: Int = 0

    // Mode 2 lists all tracks, mode 1 the user's own tracks
    val isAllTracksMode: Boolean
        get() = viewModel.mode == 2

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = MapModeBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        // A mode other than 1 or 2 leaves the title as the layout sets it.
        if (isAllTracksMode)
            binding.titleView.text = getString(R.string.map_mode_more)
        else if (viewModel.mode == 1) {
            binding.titleView.text = getString(R.string.tracks_my)
        }

        return binding.root
    }

    override fun onDestroy() {
        // Resets lastMode on the shared view model before teardown; the view model outlives this
        // fragment, so the value persists.
        viewModel.lastMode = 1
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        LogDispatcher.logScreenView(
            requireContext(),
            if (isAllTracksMode) ScreenTag.MAP_MODE_ALL_TRACKS else ScreenTag.MAP_MODE_MY_TRACKS
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only the LiveData for the current mode is observed, bound to the view lifecycle so the
        // observer goes away with the view.
        if (isAllTracksMode) {
            val allTracksListUpdater = AllTracksListUpdater(this)
            viewModel.allTracks.observe(viewLifecycleOwner, allTracksListUpdater)
        } else {
            val allTracksListRefresher = AllTracksListRefresher(this)
            viewModel.favourites.observe(viewLifecycleOwner, allTracksListRefresher)
        }

        // Column count comes from a resource, so it can differ by device configuration; this local
        // is what the grid uses, not the spanCount field.
        val spanCount = resources.getInteger(R.integer.map_mode_grid_columns)
        gridLayoutManager = GridLayoutManager(requireContext(), spanCount)

        adapterTrack = MapModeAdapter(
            MapModeCallbackHolder(
                AllTracksTrackClickHandler(this)
            )
        )
        binding.recyclerView.adapter = adapterTrack

        binding.recyclerView.layoutManager = gridLayoutManager
        // Fills the grid at once from whatever list is already loaded; a null value gives an empty
        // list.
        if (isAllTracksMode)
            adapterTrack.submitList(
                viewModel.allTracks.value?.toList() ?: emptyList()
            )
        else
            adapterTrack.submitList(
                viewModel.favourites.value?.toList() ?: emptyList()
            )

        val allTracksScrollListener = AllTracksScrollListener(this)
        binding.recyclerView.addOnScrollListener(allTracksScrollListener)

        super.onViewCreated(view, savedInstanceState)
    }
}
