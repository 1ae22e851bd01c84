/*
 * Callers set the path with prepare, then the query parameters with build (or its aliases
 * addParams and configure), then send. The handler turns a JSON array answer into PlaylistObject
 * items with Gson, and anything else into onError.
 */
package unnamed

import com.google.gson.Gson
import com.jalrilia.playlist.PlaylistObject
import org.apache.http.message.BasicNameValuePair
import org.json.JSONArray

/**
 * Loads one page of playlists over the v3 API: the searched catalogue ([Type.PLAYLIST_SEARCH], by
 * [terms] and [languages]), the recommended ones of the browse tab, the user's own, another user's
 * ([userID]) or the favorites, at most [limit] a page when set.
 */
class PlaylistSearchRequest(
    val type: Type,
    val limit: Int? = null,
    val contentPage: Int? = null,
    val userID: Int? = null,
    private val callback: PlaylistSearchCallback
) : LegacyApiRequest() {

    constructor(type: Type, callback: PlaylistSearchCallback) : this(type, null, null, null, callback)

    /**
     * The search form sets languages and terms after the primary constructor runs, so they reach
     * params only when build is called afterwards.
     */
    constructor(type: Type, languages: String?, page: Int, terms: String?, callback: PlaylistSearchCallback) :
        this(type, contentPage = page, callback = callback) {
        this.languages = languages
        this.terms = terms
    }

    enum class Type { PLAYLIST_SEARCH, PLAYLISTS_RECOMMENDED, PLAYLIST_ME, PLAYLIST_USER, PLAYLIST_FAVORITE }

    var languages: String? = null
    var terms: String? = null

    fun prepare() {
        path = when (type) {
            // Search and recommended share one path. Only the term and langGroup parameters that
            // the search form sets tell them apart.
            Type.PLAYLIST_SEARCH, Type.PLAYLISTS_RECOMMENDED -> "playlist"
            Type.PLAYLIST_ME -> "me/playlists"
            Type.PLAYLIST_USER -> "users/$userID/playlists"
            Type.PLAYLIST_FAVORITE -> "me/favorites/playlists"
        }
    }

    fun build() {
        // Only set values become parameters. The (type, callback) constructor sends none, and the
        // search constructor sends page plus whichever of term and langGroup are non-null.
        params = listOfNotNull(
            contentPage?.let { BasicNameValuePair("page", it.toString()) },
            limit?.let { BasicNameValuePair("limit", it.toString()) },
            terms?.let { BasicNameValuePair("term", it) },
            languages?.let { BasicNameValuePair("langGroup", it) }
        )
    }

    fun addParams() = build()

    fun configure() = build()

    fun send() = execute()

    override val handler: ResponseHandler = object : ResponseHandler {
        override fun onResponse(json: Any) {
            // An answer that is not an array, such as an error object, counts as a failure.
            val data = json as? JSONArray
            if (data == null) {
                callback.onError()
                return
            }
            val gson = Gson()
            callback.onPlaylistsLoaded(List(data.length()) { gson.fromJson(data.getJSONObject(it).toString(), PlaylistObject::class.java) })
        }

        override fun onFailure(error: Throwable?) = callback.onError()
    }
}
