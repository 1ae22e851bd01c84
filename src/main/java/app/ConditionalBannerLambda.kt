/*
 * Composer-level lambda that draws the bottom navigation bar only while showBanner is true. It
 * skips its group when Compose reports nothing changed.
 */
package app

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import components.BottomNavigationBar

@Suppress("FunctionName")
fun ConditionalBannerLambda(modifier: NavHostController, showBanner: State<Boolean>): (Composer, Int) -> Unit =
    { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else if (showBanner.value) {
            BottomNavigationBar(modifier, composer, 8)
        }
    }
