package playscreen

import android.view.View
import com.jalrilia.trainingapps.helper.fragment.PlayFragment

/** The play screen's presentation button: the video fills the screen (zoom), or fits it again. */
class PresentationModeClickListener(private val fragment: PlayFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val player = fragment.playerFragment ?: return
        player.setFullscreen(!player.isFullscreen)
    }
}
