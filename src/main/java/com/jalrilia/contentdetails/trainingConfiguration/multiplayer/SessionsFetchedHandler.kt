/*
 * A callback for fetched sessions that stores the list in Compose state and raises one of two
 * flags depending on how many sessions there are.
 */
package com.jalrilia.contentdetails.trainingConfiguration.multiplayer

import androidx.compose.runtime.MutableState
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent

class SessionsFetchedHandler(
    private val eventsState: MutableState<List<MultiplayerEvent>>,
    private val multipleSessionsFlag: MutableState<Boolean>,
    private val singleSessionFlag: MutableState<Boolean>
) : (List<MultiplayerEvent>) -> Unit {
    override fun invoke(data: List<MultiplayerEvent>) {
        eventsState.value = data

        // Two or more sessions raise the multiple flag. One session or an empty list raises the
        // single flag. Neither flag is ever reset here, so repeated calls can leave both true.
        if (data.size > 1) {
            multipleSessionsFlag.value = true
        } else {
            singleSessionFlag.value = true
        }
    }
}
