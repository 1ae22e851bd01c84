package app.navigation

import androidx.compose.runtime.Composer

/**
 * Renders the compose destination of a back stack entry.
 */
internal class DestinationContent(private val entry: androidx.navigation.e_2, private val saveableStateHolder: x.n_2) : (Composer, Int) -> Unit {
    /**
     * The incoming changed value is ignored and a fixed value is passed on instead.
     */
    override fun invoke(composer: Composer, changed: Int) {
        (entry.b as ComposeNavigator.Destination).k.f(saveableStateHolder, entry, composer, 72)
    }
}
