/*
 * Runs a GET on the request's url with the given parameters through its container and casts the
 * result to JSONArray, which throws if the result is null or another type.
 */
package api.callbacks

import app.core2.AdsManager
import java.util.concurrent.Callable
import org.apache.http.NameValuePair
import org.json.JSONArray

class CoachingIntervalsFetchTask(
    private val data: CoachingIntervalsRequest,
    private val params: ArrayList<NameValuePair>
) : Callable<JSONArray> {

    override fun call(): JSONArray? {
        return this.data.container.execute<JSONArray>(
            data.url,
            params,
            null,
            AdsManager.HttpMethod.GET
        ) as JSONArray
    }
}
