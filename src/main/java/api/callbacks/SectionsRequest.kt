package api.callbacks

import com.jalrilia.api.helper.Section
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray

/** Hears the training sections of a video. */
interface SectionsListener {
    fun onSuccess(sections: ArrayList<Section>)

    fun onFailure()
}

/**
 * Loads the training sections at [url]: [task] fetches, [handler] fills [sections] and tells the
 * [listener]. Both are set by the caller before [execute].
 */
class SectionsRequest(val listener: SectionsListener) : ApiRequest() {
    val sections = ArrayList<Section>()
    lateinit var task: Observable<JSONArray>
    lateinit var handler: Observer<JSONArray>

    /** Fetches in the background and hands the answer to the handler on the main thread. */
    fun execute() {
        task.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(handler)
    }
}
