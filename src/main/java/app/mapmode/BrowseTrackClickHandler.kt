/*
 * Handles a tap on a track in the browse list. It publishes the track as the selection, launches a
 * coordinate fetch in the view model's scope and then navigates to its own destination without
 * waiting.
 */
package app.mapmode

import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.jalrilia.content.MapModeObject
import com.jalrilia.trainingapps.helper.fragment.mapmode.MapModeBrowseFragment
import kotlinx.coroutines.launch
import logging.AppLogger

class BrowseTrackClickHandler(
    private val fragment: MapModeBrowseFragment,
) : (MapModeObject) -> Unit {
    override fun invoke(track: MapModeObject) {
        this.fragment.viewModel.selectedTrack.postValue(track)
        val viewModel = this.fragment.viewModel
        viewModel.viewModelScope.launch {
            val mapModeObject = track
            if (mapModeObject == null) {
                AppLogger.logger.log("fetchCoordinates: Empty content param")
            } else {
                // collect keeps the coroutine alive until the repository flow completes and posts
                // every emitted value to tracks.
                viewModel.repository.fetchCoordinates(mapModeObject).collect { tracks ->
                    viewModel.tracks.postValue(tracks)
                }
            }
        }
        this.fragment.findNavController().navigate(2131361909, null, null)
    }
}
