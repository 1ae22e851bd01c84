/*
 * Builds a paged user search on the legacy API: prepare sets the path, build turns page and terms
 * into parameters, send runs it, and the handler reports the parsed users or the error to the
 * callback.
 */
package unnamed

import com.google.gson.Gson
import com.jalrilia.training.user.UserObject
import org.apache.http.message.BasicNameValuePair
import org.json.JSONArray
import org.json.JSONObject

/** Searches the users whose name holds [terms] (all users without terms), one [page] at a time. */
class UsersSearchRequest(val type: Type, private val callback: UsersSearchCallback) : LegacyApiRequest() {

    enum class Type { USERS_SEARCH }

    var page: Int = 1
    var terms: String? = null

    fun prepare() {
        path = "users/search/elastic"
    }

    fun build() {
        // The page is always sent, but the term only when terms is non-null. Assign page and terms
        // before build, because build copies them at that moment.
        params = listOfNotNull(BasicNameValuePair("page", page.toString()), terms?.let { BasicNameValuePair("term", it) })
    }

    fun send() = execute()

    override val handler: ResponseHandler = object : ResponseHandler {
        override fun onResponse(json: Any) {
            // Any answer that is not a JSON array counts as an error. Each element is read by Gson
            // as a UserObject, so an empty array gives an empty list.
            val data = json as? JSONArray
            if (data == null) {
                callback.onError()
                return
            }
            val gson = Gson()
            callback.onUsersLoaded(List(data.length()) { gson.fromJson(data.getJSONObject(it).toString(), UserObject::class.java) })
        }

        override fun onFailure(error: Throwable?) = callback.onError()
    }
}
