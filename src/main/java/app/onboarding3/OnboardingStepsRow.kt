/*
 * Draws a horizontal progress bar with one segment per entry in state.contents, ordered by group
 * number. Each segment's fill fraction depends on how its group compares with the active group.
 * Each segment is drawn by BackgroundUpdateLambda.stepProgress with equal weight and rounded
 * corners, using the four colour parameters.
 */
package app.onboarding3

import W.d4_2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import java.util.TreeMap

object OnboardingStepsRow {
    @Composable
    fun stepsRow(
        modifier: Modifier,
        state: OnboardingScreenState,
        peqWeightFilledColor: Long = d4_2.b(),
        activeWeightFilledColor: Long = d4_2.c(),
        unfilledColor: Long = d4_2.b(),
        stepFilledColor: Long = d4_2.c()
    ) {
        // TreeMap copies the map sorted by key, so segments follow group order whatever order the
        // groups were registered in. An empty map gives an empty row.
        val sortedContent = TreeMap(state.contents)
        val activeGroupNumber = state.activeContent.groupNumber
        val activeStepNumber = state.activeContent.stepNumber
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            sortedContent.forEach {
                val groupNumber = it.key
                val stepsCount = it.value // Number of steps in this group
                // Passed groups fill completely and later groups stay empty.
                val progress = when {
                    groupNumber < activeGroupNumber -> 1f // Fully passed steps
                    // Dividing by the count plus one keeps the active group below full. With 3
                    // steps and active step 2, the fraction is 2/4 = 0.5. On its last step it
                    // reaches 3/4 = 0.75. A step count of zero gives the step number itself.
                    groupNumber == activeGroupNumber -> activeStepNumber / (stepsCount.toFloat() + 1) // Active group progress
                    else -> 0f // Future steps
                }
                // weight(1f) shares the row width equally among all groups. isActive is true for
                // the active group and every group before it.
                BackgroundUpdateLambda.stepProgress(
                    modifier =
                        Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(8.dp)),
                    peqWeightFilledColor = peqWeightFilledColor,
                    activeWeightFilledColor = activeWeightFilledColor,
                    unfilledColor = unfilledColor,
                    stepFilledColor = stepFilledColor,
                    currentProgress = progress,
                    isActive = activeGroupNumber >= groupNumber
                )
            }
        }
    }
}
