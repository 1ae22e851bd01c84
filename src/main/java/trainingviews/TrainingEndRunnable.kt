package trainingviews

import com.jalrilia.trainingapps.helper.fragment.PlayFragment
import uitasks.HideAvatarRunnable

/** Type 1, on the UI thread once the training has ended: the video stops and the rider posts go. */
class TrainingEndRunnable(private val fragment: PlayFragment, private val type: Int) : Runnable {
    override fun run() {
        if (type != 1 || !fragment.isAdded) return
        fragment.playerFragment?.player?.pause()
        HideAvatarRunnable(fragment, 2).run()
    }
}
