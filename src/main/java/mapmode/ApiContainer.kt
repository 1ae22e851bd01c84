package mapmode

import app.core2.ActivityData
import com.google.android.gms.maps.model.Marker

/** Moves a rider's Google map marker to where the rider is in [data]. */
internal class ApiContainer(
    private val marker: Marker?,
    private val data: ActivityData?,
) : Runnable {
    override fun run() {
        val latLng = data?.latLng ?: return
        marker?.position = latLng
    }
}
