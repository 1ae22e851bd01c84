package unnamed

import com.google.gson.Gson
import com.jalrilia.api.helper.Section
import org.json.JSONArray

/** Reads the sections of a [SectionsRequest]'s answer (a bare JSON array on v3) and hands them on. */
class SectionsCallback(private val request: SectionsRequest) : LegacyApiRequest.ResponseHandler {

    override fun onResponse(json: Any) {
        val data = json as? JSONArray
        if (data == null) {
            request.listener.onSectionsError()
            return
        }
        val sections: ArrayList<Section> = Gson().fromJson(data.toString(), request.responseType.value)
        request.listener.onSectionsLoaded(sections)
    }

    override fun onFailure(error: Throwable?) {
        request.listener.onSectionsError()
    }
}
