/*
 * Default CountryException handler that drops every reported error.
 */
package countryflag

import com.jalrilia.country.CountryException

internal object IgnoreCountryErrorHandler : (CountryException) -> Unit {
	override fun invoke(t: CountryException) = Unit
}
