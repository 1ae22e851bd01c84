/*
 * Gives the map-mode training screen typed access to its views. The companion's inflate creates
 * the layout and hands it to bind, and bind wraps an already inflated root. Every view property is
 * looked up once, while the binding is constructed, so later reads cost nothing.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.jalrilia.trainingapps.helper.R

/**
 * ViewBinding for the map-mode training screen (fragment_map_mode_training.xml).
 */
class FragmentMapModeTrainingBinding private constructor(private val rootView: FrameLayout) : ViewBinding {
    /**
     * The root is the FrameLayout that bind was given. It is what a fragment returns as its view.
     */
    override fun getRoot(): FrameLayout = rootView

    /**
     * These lookups run in the constructor. A view whose id is missing from the layout, or whose
     * type differs from the declared one, makes construction fail instead of failing later on
     * first use.
     */
    val powerText: TextView = rootView.findViewById(R.id.powerText)
    val averagePowerText: TextView = rootView.findViewById(R.id.averagePowerText)
    val paceText: TextView = rootView.findViewById(R.id.paceText)
    val currentSpeedText: TextView = rootView.findViewById(R.id.currentSpeedText)
    val distanceText: TextView = rootView.findViewById(R.id.distanceText)
    val cadenceText: TextView = rootView.findViewById(R.id.cadenceText)
    val averageCadenceText: TextView = rootView.findViewById(R.id.averageCadenceText)
    val speedText: TextView = rootView.findViewById(R.id.speedText)
    val averageSpeedText: TextView = rootView.findViewById(R.id.averageSpeedText)
    val distanceDoneText: TextView = rootView.findViewById(R.id.distanceDoneText)
    val elapsedText: TextView = rootView.findViewById(R.id.elapsedText)
    val slopeText: TextView = rootView.findViewById(R.id.slopeText)
    val slopeLabel: TextView = rootView.findViewById(R.id.slopeLabel)
    val remainingDistanceText: TextView = rootView.findViewById(R.id.remainingDistanceText)
    val remainingTimeText: TextView = rootView.findViewById(R.id.remainingTimeText)
    val equipmentLabel: TextView = rootView.findViewById(R.id.equipmentLabel)
    val targetText: TextView = rootView.findViewById(R.id.targetText)
    val durationHours: TextView = rootView.findViewById(R.id.durationHours)
    val durationMinutes: TextView = rootView.findViewById(R.id.durationMinutes)
    val durationSeconds: TextView = rootView.findViewById(R.id.durationSeconds)
    val routeDurationHours: TextView = rootView.findViewById(R.id.routeDurationHours)
    val routeDurationMinutes: TextView = rootView.findViewById(R.id.routeDurationMinutes)
    val routeDurationSeconds: TextView = rootView.findViewById(R.id.routeDurationSeconds)
    val playButton: ImageButton = rootView.findViewById(R.id.playButton)
    val pauseButton: ImageButton = rootView.findViewById(R.id.pauseButton)
    val decreaseButton: ImageButton = rootView.findViewById(R.id.decreaseButton)
    val increaseButton: ImageButton = rootView.findViewById(R.id.increaseButton)
    val autoScrollButton: ImageButton = rootView.findViewById(R.id.autoScrollButton)
    val settingsButton: ImageButton = rootView.findViewById(R.id.settingsButton)
    val viewPager: ViewPager = rootView.findViewById(R.id.viewPager)
    /**
     * This is a ContentLoadingProgressBar rather than a plain view, so the screen can show and
     * hide a loading indicator over the content.
     */
    val overlay: ContentLoadingProgressBar = rootView.findViewById(R.id.overlay)

    companion object {
        @JvmStatic
        fun bind(root: View): FragmentMapModeTrainingBinding = FragmentMapModeTrainingBinding(root as FrameLayout)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): FragmentMapModeTrainingBinding {
            // The view is always inflated unattached, so the LayoutParams come from the parent
            // without adding the view twice. Attaching is then done by hand just below.
            val root = inflater.inflate(R.layout.fragment_map_mode_training, parent, false)
            // When attach is true but parent is null, nothing is added, and the caller gets an
            // unattached binding.
            if (attach) parent?.addView(root)
            return bind(root)
        }
    }
}
