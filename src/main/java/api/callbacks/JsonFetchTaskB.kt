package api.callbacks

import app.core2.AdsManager
import java.util.concurrent.Callable
import org.json.JSONObject

class JsonFetchTaskB(data: VideoRequest) : Callable<JSONObject> {
    private val data: VideoRequest = data

    @Throws(Exception::class)
    override fun call(): JSONObject {
        // Runs a GET on the request's path; the cast throws unless the result is a non-null
        // JSONObject.
        return this.data.container.execute<JSONObject>(this.data.path, null, null, AdsManager.HttpMethod.GET) as JSONObject
    }
}
