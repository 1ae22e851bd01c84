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
        // The local flag flips before the request is launched, and the request's result is never
        // awaited.
        mate.isFollowed = !mate.isFollowed
        CoroutineScope(Dispatchers.IO).launch {
            LegacyHolder.apiV3Client.followUser(mate.id)
        }
    }
}
