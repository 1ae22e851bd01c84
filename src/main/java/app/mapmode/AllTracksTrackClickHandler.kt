/*
 * Handles a tap on a track in the all-tracks list. It stores the track as the selected one, starts
 * fetching its coordinates in the view model's scope and navigates on straight away without
 * waiting for the fetch. Each value emitted by the repository's coordinate flow is posted to the
 * view model's tracks.
 */
package app.mapmode

import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.jalrilia.content.MapModeObject
import com.jalrilia.trainingapps.helper.fragment.mapmode.MapModeAllTracksFragment
import kotlinx.coroutines.launch
import logging.AppLogger

class AllTracksTrackClickHandler(
    private val fragment: MapModeAllTracksFragment,
) : (MapModeObject) -> Unit {
    override fun invoke(track: MapModeObject) {
        // postValue hands the value to the main thread later, so observers may receive the
        // selection only after navigation has started.
        this.fragment.viewModel.selectedTrack.postValue(track)
        val viewModel = this.fragment.viewModel
        viewModel.viewModelScope.launch {
            val mapModeObject = track
            if (mapModeObject == null) {
                AppLogger.logger.log("fetchCoordinates: Empty content param")
            } else {
                viewModel.repository.fetchCoordinates(mapModeObject).collect { tracks ->
                    viewModel.tracks.postValue(tracks)
                }
            }
        }
        this.fragment.findNavController().navigate(2131361910, null, null)
    }
}
