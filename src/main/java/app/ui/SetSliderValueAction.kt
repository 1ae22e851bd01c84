/*
 * Callable that copies a fixed value into a top app bar scroll state's heightOffsetLimit, writing
 * only when the value differs and doing nothing when the behavior is null.
 */
package app.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarScrollBehavior

@OptIn(ExperimentalMaterial3Api::class)
internal class SetSliderValueAction(val sliderState: TopAppBarScrollBehavior?, val sliderValue: Float) : () -> Unit {
    override fun invoke() {
        if (sliderState?.state?.heightOffsetLimit != sliderValue) {
            sliderState?.state?.heightOffsetLimit = sliderValue
        }
    }

}
