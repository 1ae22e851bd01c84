/*
 * Runnable that puts a flag marker on the first point and a finish marker on the last point of the
 * owner's decoded route. Both markers carry the owner's marker style as their related object.
 */
package app.play.callbacks

import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.TrainingMapFragment2
import androidx.core.content.ContextCompat
import org.osmdroid.views.overlay.Marker

class AddPolylineMarkers(private val owner: TrainingMapFragment2) : Runnable {
    override fun run() {
        owner.osmMap.apply {
            // Start of the route
            overlays.add(Marker(this).apply {
                // An empty polylineDecoded throws here; a one-point route gets both markers on the
                // same spot, since lastIndex is 0.
                position = owner.polylineDecoded[0]
                @Suppress("UNCHECKED_CAST")
                relatedObject = owner.markerStyle
                // Anchor (0, 1) puts the icon's bottom-left corner on the route point.
                setAnchor(0.0f, 1.0f)
                icon = ContextCompat.getDrawable(context, R.drawable.ic_play_marker_tag_flag)
            })
            // End of the route
            overlays.add(Marker(this).apply {
                position = owner.polylineDecoded[owner.polylineDecoded.lastIndex]
                @Suppress("UNCHECKED_CAST")
                relatedObject = owner.markerStyle
                setAnchor(0.0f, 1.0f)
                icon = ContextCompat.getDrawable(context, R.drawable.ic_finish)
            })
        }
    }
}
