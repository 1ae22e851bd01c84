/*
 * Bridges a Play services success listener to a LocationHandler, passing the possibly null
 * Location straight through.
 */
package app.mapsearch

import android.location.Location
import com.google.android.gms.tasks.OnSuccessListener

internal class CallbackAdapter(callback: LocationHandler) : OnSuccessListener<Location?> {
    private val callback: (Location?) -> Unit = callback

    override fun onSuccess(result: Location?) {
        callback(result)
    }
}
