package app.workout.play

import android.view.View

/** The resume button: the training goes on, as asked by the user. */
class ResumeClickListener(private val owner: CyroRioFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.playManager.resumeTraining(true)
    }
}
