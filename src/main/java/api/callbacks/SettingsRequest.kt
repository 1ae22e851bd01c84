package api.callbacks

import android.content.Context
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/** Hears a [SettingsRequest]; it declares nothing: the response handler only checks that one is given. */
interface SettingsListener

/** Loads the user's settings; the caller sets [observable] and [observer] before [load]. */
class SettingsRequest(val listener: SettingsListener?, val context: Context) : ApiRequest() {
    lateinit var observable: Observable<JSONObject>
    lateinit var observer: Observer<JSONObject>

    init {
        // The url is fixed at construction, so every load fetches the same settings.
        url = "me/settings"
    }
    fun load() {
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }
}
