/*
 * Reacts to a request's JSON response. For any method other than DELETE it asks the prompter for a
 * comment, and any error makes the prompter show its message.
 */
package api.callbacks

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import app.core2.AdsManager
import org.json.JSONObject

class DeleteResponseHandler(val data:DeleteRequest) : Observer<JSONObject> {

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(o: JSONObject) {
        data.run {
            if(method == AdsManager.HttpMethod.DELETE)
                prompter.javaClass
            else
                prompter.promptComment()
        }

    }

    override fun onError(e: Throwable) {
        data.prompter.showMessage()
    }

    override fun onComplete() {

    }


}
