/*
 * Inflates the resistance panel layout and holds its views. inflate creates the root FrameLayout,
 * looks up the inner resistancePanel view and builds Panel from it. Panel finds its buttons, texts
 * and bar once, when it is built. levelText is instead looked up from the root each time it is
 * read.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.jalrilia.trainingapps.helper.R

/**
 * ViewBinding for the play screen's resistance panel (fragment_resistance.xml); [panel] holds the
 * level views and the step buttons.
 */
class FragmentResistanceBinding private constructor(
    private val rootView: FrameLayout,
    val panel: Panel
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    /** The admin line under the panel: the equipment's resistance and target (UpdateStatsText). */
    val levelText: TextView get() = rootView.findViewById(R.id.levelText)

    /**
     * Every id below is searched only under the view passed in, so these views must lie inside the
     * resistancePanel subtree.
     */
    class Panel(root: View) {
        val increaseButton: ImageButton = root.findViewById(R.id.incr)
        val decreaseButton: ImageButton = root.findViewById(R.id.decr)
        val raceIncreaseButton: ImageButton = root.findViewById(R.id.incresistance_race)
        val raceDecreaseButton: ImageButton = root.findViewById(R.id.decresistance_race)
        val equipmentText: TextView = root.findViewById(R.id.equipmentText)
        val percentText: TextView = root.findViewById(R.id.percentText)
        val resistanceBar: ProgressBar = root.findViewById(R.id.resistanceBar)
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentResistanceBinding {
            // Inflating with attach set to false makes the call return the inflated layout root
            // itself rather than the parent. That root is what the cast below needs.
            val root = inflater.inflate(R.layout.fragment_resistance, parent, false)
            // With a null parent, the safe call skips addView, so asking to attach then leaves the
            // view detached without an error.
            if (attachToParent) parent?.addView(root)
            // The cast throws ClassCastException if the layout's root is not a FrameLayout.
            return FragmentResistanceBinding(root as FrameLayout, Panel(root.findViewById(R.id.resistancePanel)))
        }
    }
}
