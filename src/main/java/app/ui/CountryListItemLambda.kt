package app.ui

import Y3.H_2
import androidx.compose.runtime.Composer
import app.filter.ui.CountryOption

/** Item content of the horizontal country list: one option button per country. */
class CountryListItemLambda(
    val countries: List<CountryOption>,
    val onCountryClick: (CountryOption) -> Unit,
) : (H_2, Int, Composer, Int) -> Unit {
    override fun invoke(scope: H_2, index: Int, composer: Composer, changed: Int) {
        // Bits 0x70 hold the index's change state; when the caller left them zero, the composer
        // decides: 32 if changed, 16 if the same.
        val dirty = if ((changed and 0x70) == 0) changed or (if (composer.changed(index)) 32 else 16) else changed
        // Skips when nothing the item depends on has changed.
        if ((dirty and 0x2d1) == 144 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // index must lie within countries, or this throws.
            val country = countries[index]
            // Must be closed by endReplaceableGroup before this branch returns.
            composer.startReplaceableGroup(965764182)
            country.id.numberOptionButton(
                country.backgroundRes,
                titleRes = country.titleRes,
                onClick = ItemClickAction(onCountryClick, country),
                composer,
                0,
            )
            composer.endReplaceableGroup()
        }
    }
}
