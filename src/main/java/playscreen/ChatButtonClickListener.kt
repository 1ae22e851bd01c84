package playscreen

import android.view.View
import com.jalrilia.trainingapps.helper.fragment.PlayFragment

/** The play screen's chat button: joins the session's voice chat, or leaves it when joined. */
class ChatButtonClickListener(private val fragment: PlayFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val session = fragment.trainingSession()
        session.toggleAudioForSession(session.agoraChannel?.joined == true)
    }
}
