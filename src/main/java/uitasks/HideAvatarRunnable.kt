package uitasks

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.fragment.PlayFragment

/** Type 2, on the UI thread: hides both rider posts (the next rider and the one just passed). */
class HideAvatarRunnable(private val fragment: PlayFragment, private val type: Int) : Runnable {
    override fun run() {
        val view = fragment.view ?: return
        if (type != 2) return
        view.findViewById<ConstraintLayout>(R.id.activity_player_avatar_post)?.visibility = View.INVISIBLE
        view.findViewById<ConstraintLayout>(R.id.activity_player_dynamic_avatar_post)?.visibility = View.INVISIBLE
    }
}
