/*
 * Converts a JSON array of route points into Coordinate objects. It passes the list to the
 * request's planHolder, together with a map from each point's whole position to the point. Errors
 * print the stack trace and call onFailure.
 */
package api.callbacks

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import app.core2.AdsManager
import com.jalrilia.api.helper.Coordinate
import java.util.ArrayList
import java.util.HashMap
import org.json.JSONArray

class CoordinatesHandler(private val data:CoordinatesRequest) : Observer<JSONArray>   {

    override fun onSubscribe(d: Disposable) {

    }

    /**
     * Parses [Coordinate]s from the response and passes them to the listener,
     * together with a map of them keyed by position.
     *
     * @param jarray A JSONArray with data to use
     */
    override fun onNext(jarray: JSONArray) {
        val coordinates = ArrayList<Coordinate>()
        jarray.run {
            for (i in 0 until length()) {
                val value = getJSONObject(i)

                // Each field that AdsManager.hasValue rejects becomes 0f, and the element's array
                // index is passed as the first argument.
                coordinates.add(
                    Coordinate(
                    i,
                    if (AdsManager.hasValue(value, "distance")) {
                        // Values are read as double and narrowed to Float, which keeps only about
                        // seven significant digits, so latitude and longitude lose their finer
                        // decimals.
                        value.getDouble("distance").toFloat()
                    } else 0f,
                    if (AdsManager.hasValue(value, "elevation")) {
                        value.getDouble("elevation").toFloat()
                    } else 0f,
                    if (AdsManager.hasValue(value, "latitude")) {
                        value.getDouble("latitude").toFloat()
                    } else 0f,
                    if (AdsManager.hasValue(value, "longitude")) {
                        value.getDouble("longitude").toFloat()
                    } else 0f,
                    if (AdsManager.hasValue(value, "position")) {
                        value.getDouble("position").toFloat()
                    } else 0f,
                    if (AdsManager.hasValue(value, "speed")) {
                        value.getDouble("speed").toFloat()
                    } else 0f
                    )
                )
            }
        }

        data.run {
            planHolder.onSuccess(
                coordinates,
                coordinates.associateTo(HashMap()) { x ->  x.position.toInt() to x}
            )
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        data.planHolder.onFailure()
    }

    override fun onComplete() {

    }
}
