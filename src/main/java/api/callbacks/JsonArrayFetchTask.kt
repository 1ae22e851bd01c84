/*
 * Performs a parameterless GET on the coordinates request's url; the cast throws if the result is
 * null or not a JSONArray.
 */
package api.callbacks

import app.core2.AdsManager
import java.util.concurrent.Callable
import org.json.JSONArray

class JsonArrayFetchTask(private val data: CoordinatesRequest) : Callable<JSONArray> {

    @Throws(Exception::class)
    override fun call(): JSONArray? {
        return this.data.container.execute<JSONArray>(this.data.url, null, null, AdsManager.HttpMethod.GET) as JSONArray
    }
}
