/*
 * Turns a JSON array into Section objects, appends them to the request's sections list, and passes
 * that list to the listener. Errors only call onFailure.
 */
package api.callbacks

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import com.jalrilia.api.helper.Section
import org.json.JSONArray
import org.json.JSONObject

class SectionsHandler(private val data: SectionsRequest) : Observer<JSONArray> {

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(jArray: JSONArray) {
        for (i in 0 until jArray.length()) {
            val jobject : JSONObject = jArray.getJSONObject(i)
                // All four keys are required, because getDouble throws on a missing or non-numeric
                // field and leaves the listener uncalled. The last argument is always null.
                data.sections.add(Section(
                jobject.getDouble("distance").toFloat(), jobject.getDouble("elevation").toFloat(),
                jobject.getDouble("position").toFloat(),
                jobject.getDouble("slope").toFloat(), null))

        }
        data.listener.onSuccess(data.sections)
    }


    /**
     * Notifies the listener that the sections could not be loaded.
     *
     * @param e
     */
    override fun onError(e: Throwable) {
        data.listener.onFailure()
    }

    override fun onComplete() {

    }
}
