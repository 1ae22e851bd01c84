package unnamed

import com.jalrilia.api.helper.Section
import com.jalrilia.api.helper.model.CoachingInterval

/**
 * The video that the older details screen shows and hands on to the training: the video, its
 * training sections or coaching intervals, and whether it is played in a multi session.
 */
object CurrentVideo {
    var video: VideoObject = VideoObject()
    var sections: ArrayList<Section> = arrayListOf()
    var coachingIntervals: ArrayList<CoachingInterval> = arrayListOf()
    var isMultiEnabled: Boolean = false
}
