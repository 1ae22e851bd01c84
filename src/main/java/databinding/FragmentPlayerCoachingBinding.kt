/*
 * Wraps the coaching variant of the video training screen's root FrameLayout. It exposes only that
 * root.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding

/**
 * ViewBinding for the video training screen (fragment_player_coaching.xml).
 */
class FragmentPlayerCoachingBinding private constructor(private val rootView: FrameLayout) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * bind casts the view it is given. A root that is not a FrameLayout fails with a
         * ClassCastException.
         */
        @JvmStatic
        fun bind(root: View): FragmentPlayerCoachingBinding = FragmentPlayerCoachingBinding(root as FrameLayout)
    }
}
