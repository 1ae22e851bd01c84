/*
 * Turns a Country into display text using its own toString.
 */
package app.ui.device

import com.jalrilia.common.Country

internal object CountryToString : (Country) -> String {
    override operator fun invoke(country: Country): String {
        return country.toString()
    }
}
