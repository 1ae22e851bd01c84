package api.callbacks

import app.core2.AdsManager
import app.play.callbacks.VideoCommentPrompter
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONObject

/**
 * Sends the comment [text] on the content [targetId] of [targetType] through the legacy v3 API.
 * The caller sets [path], [observable] and [responseHandler] before [send]; [prompter] shows the
 * outcome.
 */
class DeleteRequest(
    val targetType: TargetType,
    val targetId: Int,
    val text: String,
    val prompter: VideoCommentPrompter
) : ApiRequest() {
    /** The commented content's kind, in the order of the comment paths. */
    enum class TargetType { VIDEO_ADDED, VIDEO_COACHING_ADDED, PLAYLIST, ACTIVITY, WORKOUT, GPS }

    /** The playlist commented on, for [TargetType.PLAYLIST]. */
    var playlistId: Int? = null
    var path: String = ""
    var method: AdsManager.HttpMethod = AdsManager.HttpMethod.POST
    val requestMethod: AdsManager.HttpMethod get() = method
    lateinit var observable: Observable<JSONObject>
    lateinit var responseHandler: Observer<JSONObject>

    /** Sends in the background and hands the answer to the handler on the main thread. */
    fun send() {
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(responseHandler)
    }

    companion object {
        /** Runs the request: the comment goes as its body. */
        @JvmStatic
        fun performRequest(request: DeleteRequest): JSONObject? {
            val params = ArrayList<NameValuePair>()
            params.add(BasicNameValuePair("body", request.text))
            return request.container.execute<JSONObject>(request.path, params, null, request.method)
        }
    }
}
