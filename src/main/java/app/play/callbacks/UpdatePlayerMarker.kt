/*
 * Runnable that keeps a player's map marker current. If a bitmap is cached for the player, the
 * existing marker moves to the player's latest location. Otherwise, when images are enabled, Glide
 * loads the avatar at the map icon size, with an error drawable, through GlideTransform with a
 * color. MarkerImageCallback then receives the bitmap for that user ID.
 */
package app.play.callbacks

import com.bumptech.glide.Glide
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.MapFragment
import com.jalrilia.trainingapps.helper.activity.play.TrainingMapFragment2
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import transform.GlideTransform
import org.osmdroid.util.GeoPoint
import race.data.Player

class UpdatePlayerMarker(private val player: Player, private val owner: TrainingMapFragment2) : Runnable {
    override fun run() {
        val userId = player.userId
        // With no cached bitmap and images disabled, nothing happens and the player stays without
        // a marker.
        if (owner.bitmapCache.containsKey(userId)) {
            owner.markers[userId]?.apply {
                // Missing player data moves the marker to 0,0 rather than leaving it in place.
                this.position = GeoPoint(player.data?.latitude ?: 0.0, player.data?.longitude ?: 0.0)
            }
        } else if (owner.imagesEnabled) {
            // The marker icon is created once the avatar has been loaded
            Glide.with(owner.requireContext()).asBitmap().load(player.avatarUrl)
                .error(R.drawable.ic_image_land)
                .apply(RequestOptions().override(MapFragment.iconSize, MapFragment.iconSize))
                .transform(GlideTransform(owner.requireContext().resources.getColor(R.color.black2)))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(MarkerImageCallback(owner, player.userId))
        }
    }
}
