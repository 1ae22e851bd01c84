package playscreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.core.TrainingMode
import checksum.UnitFormatter
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.TrainingPlayManager

/**
 * The summary the play manager shows when a training is paused by the user or ends: the video,
 * distance, time, speed and calories. A paused training can be resumed from it or finished; a
 * finished one is closed.
 */
class TrainingSummaryFragment : Fragment() {
    var canResume = false
    var thumbnailUrl = ""
    var videoName = ""
    var kilometers = 0
    var totalDistance = 0
    /** Seconds. */
    var elapsedTime = 0
    var speed = 0f
    var calories = 0
    var incline = 0f
    var trainingMode: TrainingMode = TrainingMode.UNKNOWN
    var playManager: TrainingPlayManager? = null
    var badgeId: Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_training_summary, container, false)
        val formatter = UnitFormatter.getInstance()
        view.findViewById<TextView>(R.id.summaryVideoName).text = videoName
        view.findViewById<TextView>(R.id.summaryDistance).text =
            formatter.formatDistance(totalDistance, true) + formatter.formatDistanceUnit(totalDistance)
        view.findViewById<TextView>(R.id.summaryTime).text = formatter.formatDuration(elapsedTime)
        view.findViewById<TextView>(R.id.summarySpeed).text = formatter.formatSpeed(true, speed)
        view.findViewById<TextView>(R.id.summaryCalories).text = calories.toString()

        val resume = view.findViewById<Button>(R.id.summaryResume)
        resume.visibility = if (canResume) View.VISIBLE else View.GONE
        resume.setOnClickListener {
            close()
            playManager?.resumeTraining(true)
        }
        view.findViewById<Button>(R.id.summaryFinish).setOnClickListener {
            if (canResume) {
                // Finishing a paused training shows the final summary in place of this one.
                close()
                playManager?.finishTraining(true, true)
            } else {
                requireActivity().finish()
            }
        }
        return view
    }

    /** Removes this summary at once, so that the final summary that Finish asks for finds none under its tag. */
    private fun close() {
        parentFragmentManager.beginTransaction().remove(this).commitNow()
    }
}
