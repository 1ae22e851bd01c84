/*
 * Loads mate data for challenge and coaching play; in any other mode it calls finishLoading and
 * returns. Otherwise it maps the current equipment type to an API equipment name and asks
 * AgoraEngineWrapper to fetch mates. It then reports MATE as loaded, finishes loading, and fetches
 * mate details only when a mate name was set. An IOException from the fetch reports a MATE error
 * and returns before finishLoading.
 */
package com.jalrilia.trainingapps.helper.activity.play

import timber.log.Timber
import equipment.EquipmentManager
import java.io.IOException

internal class FetchMatesCoroutine {
    suspend fun run() {
        Timber.tag("FlowVideo")
        Timber.d("getAllData: " + "getMates")
        if (!AgoraEngineWrapper.isModeAllowed(AgoraEngineWrapper.PlayEvent.CHALLENGE, AgoraEngineWrapper.PlayEvent.COACHING)) {
            AgoraEngineWrapper.finishLoading()
            AgoraEngineWrapper.finishLoading()
            return
        }

        try {
            val type = EquipmentManager.getInstance().findCurrentEntry().equipmentType
            // Unrecognised types map to an empty string, which is still passed to fetchMates.
            val equipment = when (type) {
                "TYPE_ROWING_MACHINE" -> "rowing_machine"
                "TYPE_BIKE" -> "exercise_bike"
                "TYPE_TREADMILL" -> "treadmill"
                "TYPE_ELLIPTICAL" -> "elliptical"
                "TYPE_HOME_TRAINER" -> "home_trainer"
                else -> ""
            }
            AgoraEngineWrapper.fetchMates(equipment)
        } catch (e: IOException) {
            AgoraEngineWrapper.playStateListener?.onVideoError(AgoraEngineWrapper.DataKind.MATE)
            return
        }

        try {
            Timber.tag("FlowVideo")
            val mateName = AgoraEngineWrapper.mateName
            Timber.d(mateName ?: "Data mate is null")
            AgoraEngineWrapper.playStateListener?.onVideoLoaded(AgoraEngineWrapper.DataKind.MATE)
            AgoraEngineWrapper.finishLoading()
            // Mate details are requested only after loading has been marked finished.
            if (AgoraEngineWrapper.mateName != null) {
                AgoraEngineWrapper.fetchMateDetails()
            }
        } catch (e: IOException) {
            AgoraEngineWrapper.playStateListener?.onVideoError(AgoraEngineWrapper.DataKind.MATE)
        }
    }
}
