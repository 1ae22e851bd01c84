/*
 * Fetches the settings object by a parameterless GET on the request's url; a null or non-object
 * result makes the cast throw.
 */
package api.callbacks

import app.core2.AdsManager
import java.util.concurrent.Callable
import org.json.JSONObject

class JsonFetchTaskC(data: SettingsRequest) : Callable<JSONObject> {
    private val data: SettingsRequest = data

    @Throws(Exception::class)
    override fun call(): JSONObject {
        return this.data.container.execute<JSONObject>(this.data.url, null, null, AdsManager.HttpMethod.GET) as JSONObject
    }
}
