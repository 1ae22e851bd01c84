package api.callbacks

import com.jalrilia.api.helper.Coordinate
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray

/** Hears the coordinates of a video: the list and the same points keyed by position. */
interface CoordinatesListener {
    fun onSuccess(coordinates: ArrayList<Coordinate>, coordinateMap: HashMap<Int, Coordinate>)

    fun onFailure()
}

/**
 * Loads the coordinates of video [id]: [task] fetches [url] and [handler] reads the answer for
 * [planHolder]. Both are set by the caller before [execute].
 */
class CoordinatesRequest(val planHolder: CoordinatesListener, val id: Int) : ApiRequest() {
    lateinit var task: Observable<JSONArray>
    lateinit var handler: Observer<JSONArray>

    /** Fetches in the background and hands the answer to the handler on the main thread. */
    fun execute() {
        task.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(handler)
    }
}
