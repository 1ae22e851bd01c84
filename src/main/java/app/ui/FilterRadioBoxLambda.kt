/*
 * Wraps ToggleSwitchPreview as a Composer-and-Int callable, passing the stored change flags with
 * the lowest bit set.
 */
package app.ui

import androidx.compose.runtime.Composer

class FilterRadioBoxLambda(val `$changed`: Int) : Function2<Composer?, Int, Unit> {

    override operator fun invoke(composer: Composer?, i: Int) {
        ToggleSwitchPreview(composer, `$changed` or 1)
    }
}
