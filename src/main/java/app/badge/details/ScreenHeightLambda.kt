package app.badge.details

import android.content.res.Configuration

/**
 * Maximum height in dp for the badge details card.
 */
class ScreenHeightLambda(private val configuration: Configuration) : () -> Int {
    override fun invoke(): Int {
        val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // A portrait screen 800 dp tall gives 776. The fraction is truncated.
        return if (isLandscape) {
            // No height limit in landscape
            Int.MAX_VALUE
        } else {
            // 97 percent of the screen height, in Dp
            (configuration.screenHeightDp * 0.97).toInt()
        }
    }
}
