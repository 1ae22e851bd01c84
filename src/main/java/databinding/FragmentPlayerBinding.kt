/*
 * Wraps the video training screen's root FrameLayout. It exposes that root and no child views.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding

/**
 * ViewBinding for the video training screen (fragment_player.xml).
 */
class FragmentPlayerBinding private constructor(private val rootView: FrameLayout) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * bind casts the given view. A root that is not a FrameLayout throws a ClassCastException.
         */
        @JvmStatic
        fun bind(root: View): FragmentPlayerBinding = FragmentPlayerBinding(root as FrameLayout)
    }
}
