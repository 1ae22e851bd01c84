/*
 * Requests the mates of a video from the API v3 client. It stores them in the view model's title
 * as a JSON array string of id/type pairs, which MateListFetcher and MateRangeFetcher later send
 * back as their title argument.
 */
package mapmode

import app.legacy.LegacyHolder
import com.jalrilia.api.helper.model.mate.MateV3
import com.jalrilia.content.MapModeObject
import com.jalrilia.content.VideoCoaching
import com.jalrilia.content.VideoObject
import com.jalrilia.content.VideoSection
import com.jalrilia.trainingapps.helper.fragment.mapmode.training.MapModeTrainingViewModel
import org.json.JSONArray
import org.json.JSONObject
import app.core.TrainingMode

class MateListLoader(
    private val viewModel: MapModeTrainingViewModel,
    private val video: VideoObject,
    private val sectionType: TrainingMode,
    private val videoKind: String
) {

    suspend fun load() {
        val client = LegacyHolder.apiV3Client
        val id = video.id
        val vm = viewModel
        // DISCOVERY mode asks only for MY_BEST, and every other mode asks for four mate types
        // joined with "|".
        val mateTypes = if (sectionType == TrainingMode.DISCOVERY) "MY_BEST" else "TRAINING_BEST|MY_BEST|SIMILAR_BEST|FOLLOW_BEST"

        // The format follows the video's type and the first matching check wins. A type that
        // matches none of them is sent as a null format.
        val format: String? = when {
            video is VideoSection -> "section"
            video is VideoCoaching -> "coaching"
            video is MapModeObject -> "gpsOnly"
            else -> {
                Gi.a_2.a.l("Format not handled by Mate Service")
                null
            }
        }

        val response = client.getVideoMates(id, 10, mateTypes, format, 100, videoKind)
        val list = response.data!!
        // Mates are kept as a JSON array of id/type pairs
        val array = JSONArray()
        for (mate: MateV3 in list) {
            val jsonObject = JSONObject()
            jsonObject.put("id", mate.activityId)
            jsonObject.put("type", mate.type)
            array.put(jsonObject)
        }

        // Any previous title is replaced, and an empty response stores "[]".
        vm.title = array.toString()
    }
}
