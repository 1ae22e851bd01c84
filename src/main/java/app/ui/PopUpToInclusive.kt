package app.ui

import androidx.navigation.PopUpToBuilder

/**
 * Object-based implementation for popUpTo configuration in navigation.
 */
object PopUpToInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(options: PopUpToBuilder) {
        // Saves the popped destinations' state so a later restoreState can bring it back.
        options.saveState = true
    }
}
