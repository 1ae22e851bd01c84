package app.ui

import app.filter.ui.CountryOption

/**
 * Accepts any country and always does nothing, filling a required country callback.
 */
object IgnoreCountryLambda : (CountryOption) -> Unit {
    override fun invoke(country: CountryOption) {
        // Selecting a country has no effect here.
    }
}
