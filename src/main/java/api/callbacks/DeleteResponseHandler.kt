package api.callbacks

import Xg.b_2
import app.core2.AdsManager
import org.json.JSONObject

class DeleteResponseHandler(val data:DeleteRequest) : b_2<JSONObject> {

    override fun a(d: Zg.b_2) {

    }

    override fun c(o: JSONObject) {
        data.run {
            // After a DELETE nothing is shown; any other method prompts for a comment.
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
