/*
 * A shared builder function that leaves NavOptionsBuilder untouched, so the default options apply.
 */
package navigation

import androidx.navigation.NavOptionsBuilder

internal object NoOpNavOptionsBuilder : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) { }
}
