/*
 * On click, unless maxReached is set, raises difficultyOffset by the workout mode's step, rebuilds
 * points, raises the target and shows the new offset. If minReached was set, it clears the flag
 * and tints the down button accent.
 */
package app.workout.play

import com.jalrilia.R
import android.view.View

class CounterIncrementListener(private val owner: CyroRioFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!owner.maxReached) {
            owner.difficultyOffset +=
                owner.workoutMode.step
            owner.rebuildPoints()
            owner.increaseTarget()
            owner.binding.difficultyOffsetText.text = owner.difficultyOffset.toString()
            if (owner.minReached) {
                owner.minReached = false
                owner.binding.globalDifficultyDownButton.setColorFilter(owner.resources.getColor(R.color.accent))
            }
        }
    }
}
