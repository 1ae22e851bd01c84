package app.play.callbacks

import android.view.View
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.PlayActivityHolder
import com.jalrilia.trainingapps.helper.activity.play.PlayActivityHolder.PlayMessageType
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A message stage's update on the play screen shows the stage's group of views through the state task it posts. */
@RunWith(RobolectricTestRunner::class)
class TrainingViewUpdateTest {

    @Test
    fun anEffortStageShowsTheErrorGroupAndTheMessageView() {
        val activity = Robolectric.buildActivity(TrainingActivity::class.java).get()
        activity.setContentView(R.layout.activity_training)
        val holder = PlayActivityHolder(activity)

        TrainingViewUpdate(activity, holder, PlayMessageType.EFFORT_TO_START, true).run()

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.groupError).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.groupLobby).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.groupBuffering).visibility)
        // The message view was hidden: it shows now, and the stored stage goes back to NONE.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.buffering_view).visibility)
        assertEquals(PlayMessageType.NONE, holder.messageType)
    }
}
