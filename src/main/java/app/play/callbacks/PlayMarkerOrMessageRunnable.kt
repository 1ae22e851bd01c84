/*
 * Runs one of two UI actions chosen by generateStat. With 0 it adds the user marker to the Google
 * map and stores it in userMarker so that later location updates can move it. With any other value
 * it shows a play message. Owner and payload must have the types that branch casts to.
 */
package app.play.callbacks

import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.MarkerOptions
import com.jalrilia.trainingapps.helper.activity.play.PlayActivityHolder
import com.jalrilia.trainingapps.helper.activity.play.TrainingMapFragment
import com.jalrilia.trainingapps.helper.fragment.PlayFragment
import logging.AppLogger

class PlayMarkerOrMessageRunnable(
    private val owner: Fragment,
    private val payload: Any,
    private val generateStat: Int,
) : Runnable {

    override fun run() {
        when (generateStat) {
            0 -> {
                val fragment = owner as TrainingMapFragment
                val markerOptions = payload as MarkerOptions
                // Throws if the map is not set yet; unlike the message branch, nothing here
                // catches it.
                val map = fragment.googleMap!!
                fragment.userMarker = map.addMarker(markerOptions)
                AppLogger.logger.info("user marker added")
            }
            else -> {
                val fragment = owner as PlayFragment
                val message = payload as PlayActivityHolder.PlayMessageType
                try {
                    // Set before showing, so bufferState keeps the message even when
                    // showPlayMessage throws and the error is only logged.
                    fragment.bufferState = message
                    fragment.playManager.showPlayMessage(message)
                } catch (e: Exception) {
                    AppLogger.logger.error("PlayInterface::showPlayMessage", e)
                }
            }
        }
    }
}
