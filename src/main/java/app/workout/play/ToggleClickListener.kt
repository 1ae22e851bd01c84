package app.workout.play

import com.jalrilia.R
import android.view.View

/**
 * The global difficulty down button (type 0), the counterpart of [CounterIncrementListener]:
 * ignored once the minimum is reached; points are rebuilt with the new offset before the target
 * falls.
 */
class ToggleClickListener(private val owner: CyroRioFragment, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (type == 0 && !owner.minReached) {
            owner.difficultyOffset -= owner.workoutMode.step
            owner.rebuildPoints()
            owner.decreaseTarget()
            owner.binding.difficultyOffsetText.text = owner.difficultyOffset.toString()
            // Moving down from the top restores the increase button's accent tint.
            if (owner.maxReached) {
                owner.maxReached = false
                owner.binding.globalDifficultyUpButton.setColorFilter(owner.resources.getColor(R.color.accent))
            }
        }
    }
}
