/*
 * Holds the timer layout's views: the pause and settings buttons, the volume icon, the hours,
 * minutes and seconds texts, and a progress bar with its percent and remaining texts. inflate
 * creates the layout and passes its root to bind, which looks up every view once and hands them to
 * the private constructor in declaration order. bind can also wrap a timer view that was inflated
 * elsewhere.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.jalrilia.trainingapps.helper.R

/**
 * ViewBinding for the play screen's timer (fragment_timer.xml).
 */
class TimerBinding2 private constructor(
    private val rootView: LinearLayout,
    val pauseButton: ImageButton,
    val settingsButton: ImageButton,
    val volumeIcon: ImageView,
    val hoursText: TextView,
    val minutesText: TextView,
    val secondsText: TextView,
    val progressBar: ProgressBar,
    val percentText: TextView,
    val remainingText: TextView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TimerBinding2 {
            // attach is false so that inflate returns the timer's own root, not the parent. Adding
            // the view to the parent is left to the next line.
            val root = inflater.inflate(R.layout.fragment_timer, parent, false)
            // A null parent makes the safe call skip addView, so the view stays detached even when
            // attaching was asked for.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): TimerBinding2 = TimerBinding2(
            root as LinearLayout,
            root.findViewById(R.id.pauseButton),
            root.findViewById(R.id.settingsButton),
            root.findViewById(R.id.volumeIcon),
            root.findViewById(R.id.hoursText),
            root.findViewById(R.id.minutesText),
            root.findViewById(R.id.secondsText),
            root.findViewById(R.id.progressBar),
            root.findViewById(R.id.percentText),
            root.findViewById(R.id.remainingText)
        )
    }
}
