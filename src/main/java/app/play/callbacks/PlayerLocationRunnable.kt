/*
 * Moves a player's marker to the latest position unless the marker is null or the player finished;
 * a missing coordinate becomes 0.0, but null data throws.
 */
package app.play.callbacks

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import race.data.Player

class PlayerLocationRunnable(
    private val mapOverlay: Marker?,
    private val player: Player,
) : Runnable {

    override fun run() {
        if (mapOverlay != null && !player.isFinish) {
            mapOverlay.setPosition(LatLng(player.data!!.latitude ?: 0.0, player.data?.longitude ?: 0.0))
        }
    }
}
