package ui.mate

import android.view.View
import app.core2.Activity2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.legacy.LegacyHolder

/**
 * Follow/unfollow mate action.
 */
class MateToggleListener(
    private val mate: Activity2
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The local flag flips before the request is launched; a failed request flips it back.
        val target = !mate.isFollowed
        mate.isFollowed = target
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (target) LegacyHolder.apiV3Client.followUser(mate.id) else LegacyHolder.apiV3Client.unfollowUser(mate.id)
            } catch (e: Exception) {
                mate.isFollowed = !target
            }
        }
    }
}
