/*
 * Fetches countries from app settings and publishes them as the view model's result state, so a
 * flow error becomes UiState.Error.
 */
package account.ui

import com.jalrilia.UiState
import com.jalrilia.account.CreateAccountViewModel
import kotlinx.coroutines.flow.catch

suspend fun LoadCountriesCoroutine(viewModel: CreateAccountViewModel) {
    viewModel.appSettings.getCountries()
        .catch { e -> viewModel.resultState.value = UiState.Error(e) }
        .collect { countries ->
            countries.forEach { country ->
                country.code?.let { countryCode ->
                    countryCode.equals(viewModel.locale.country.lowercase(), false)
                        .takeIf { it }
                        ?.let {
                            // The code is compared case-sensitively with the lowercased locale
                            // country: locale "DE" gives "de", which matches code "de" but not
                            // "DE". Countries without a code are skipped, and with several matches
                            // the last one's id remains. All of this runs before Success is set.
                            val inputState = viewModel.inputState.value
                            val updatedInput = inputState.copy(
                                countryId = country.id,
                            )
                            viewModel.onInputChanged(updatedInput)
                        }
                }
            }

            viewModel.resultState.value = UiState.Success(countries)
        }
}
