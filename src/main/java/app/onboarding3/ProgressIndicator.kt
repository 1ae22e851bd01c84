/*
 * Wraps the Material3 linear progress bar. Changes in progress are animated, and the colour pair
 * switches on isCompleted. The progress value is also logged on each composition.
 */
package app.onboarding3

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import logging.AppLogger

@Composable
fun LinearProgressIndicator(
    modifier: Modifier = Modifier,
    color: Color = ProgressIndicatorDefaults.linearColor,
    backgroundColor: Color = ProgressIndicatorDefaults.linearTrackColor,
    completeColor: Color = ProgressIndicatorDefaults.linearColor,
    completeBackgroundColor: Color = ProgressIndicatorDefaults.linearTrackColor,
    progress: Float,
    isCompleted: Boolean = true,
) {

    // Each new progress target is reached by animation rather than a jump. For example, a change
    // from 0.2 to 0.6 slides through the values in between.
    val animatedProgress by animateFloatAsState(progress)
    // animatedProgress is read in this scope, so the function recomposes on each animation frame
    // and these log lines repeat each time.
    AppLogger.logger.w( "AppLinearProgressIndicator")
    AppLogger.logger.d( "The progress is $progress")

    // This resolves to the Material3 indicator, not to this function, because trackColor is not a
    // parameter here.
    LinearProgressIndicator(
        progress = animatedProgress,
        modifier = modifier,
        color = if (isCompleted) completeColor else color,
        trackColor = if (isCompleted) completeBackgroundColor else backgroundColor
    )

}
