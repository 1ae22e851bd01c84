package unnamed

import android.view.View
import android.widget.TextView
import com.jalrilia.trainingapps.helper.R

/** Fills the details screen's multi session cell: the sport ridden, and whether anyone may join. */
class MultiSessionCell(session: MultiSessionManager.Session, view: View) {
    init {
        view.findViewById<TextView>(R.id.cellMultiSport).text = session.sport
        view.findViewById<TextView>(R.id.cellMultiAccess).setText(
            if (session.isPublic) R.string.multi_session_public else R.string.multi_session_private
        )
    }
}
