package unnamed

import com.google.gson.Gson
import org.json.JSONArray

/** Loads the languages of the coaching videos over the v3 API for the filter screen. */
class LanguageLoader(private val callback: LanguageCallback) : LegacyApiRequest() {

    fun prepare() {
        path = "coaching/langs"
    }

    /** The list takes no parameters. */
    fun load() {
        params = null
    }

    fun start() = execute()

    override val handler: ResponseHandler = object : ResponseHandler {
        override fun onResponse(json: Any) {
            val data = json as? JSONArray
            if (data == null) {
                callback.onError(IllegalStateException("No language list in the answer"))
                return
            }
            val gson = Gson()
            callback.onSuccess(List(data.length()) { gson.fromJson(data.getJSONObject(it).toString(), Language::class.java) })
        }

        override fun onFailure(error: Throwable?) = callback.onError(error ?: IllegalStateException("The languages could not be loaded"))
    }
}
