/*
 * Runs a parameterless GET on the ApiClient's url through its container and returns the result
 * cast to JSONObject, throwing on null.
 */
package api.callbacks

import app.core2.AdsManager
import java.util.concurrent.Callable
import org.json.JSONObject

class JsonFetchTask(data: ApiClient) : Callable<JSONObject> {
    private val data: ApiClient = data

    @Throws(Exception::class)
    override fun call(): JSONObject {
        return this.data.container.execute<JSONObject>(this.data.url, null, null, AdsManager.HttpMethod.GET) as JSONObject
    }
}
