/*
 * A function object that takes a NavOptionsBuilder and changes nothing on it.
 */
package navigation

import androidx.navigation.NavOptionsBuilder

internal object NoOpNavigationBuilder : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) { }
}
