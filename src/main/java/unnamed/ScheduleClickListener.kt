package unnamed

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.fragment.VideoDetailsFragment

/** The details screen's schedule button: opens the planning of a multi session on this video. */
class ScheduleClickListener(private val fragment: VideoDetailsFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        val video = fragment.videoObject ?: return
        fragment.findNavController().navigate(
            R.id.action_video_details_fragment_to_multiplayer_planning,
            Bundle().apply { putInt("videoId", video.id) }
        )
    }
}
