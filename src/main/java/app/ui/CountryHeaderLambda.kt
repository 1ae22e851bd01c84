/*
 * Renders the current country as an option button whose click reports that country to
 * onCountryClick. It skips recomposition when the country argument is unchanged.
 */
package app.ui

import androidx.compose.runtime.Composer
import app.filter.ui.CountryOption

/** Content for the current country: a single option button. */
class CountryHeaderLambda(
    val onCountryClick: (CountryOption) -> Unit,
) : (CountryOption, Composer, Int) -> Unit {
    override fun invoke(currentCountry: CountryOption, composer: Composer, changed: Int) {
        // If the caller left bits 0xe unset, the composer compares the country and records 4 when
        // it changed or 2 when it did not.
        val dirty = if ((changed and 0xe) == 0) changed or (if (composer.changed(currentCountry)) 4 else 2) else changed
        // Skips when the country has not changed.
        if ((dirty and 0x5b) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            composer.startReplaceableGroup(965764182)
            // The click action pairs the callback with this exact country.
            currentCountry.id.numberOptionButton(
                currentCountry.backgroundRes,
                titleRes = currentCountry.titleRes,
                onClick = ItemClickAction(onCountryClick, currentCountry),
                composer,
                0,
            )
            composer.endReplaceableGroup()
        }
    }
}
