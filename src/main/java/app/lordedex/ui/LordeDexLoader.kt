package app.lordedex.ui

import com.jalrilia.UiState
import com.jalrilia.advertisement.optinform.LordeDexModeViewModel
import country.ChosenCountryFetch
import Xh.P_2
import Xh.g_2
import Xh.n_2

class LordeDexLoader(
    private val model: LordeDexModeViewModel,
) {
    private class LordeDexEmitter(
        private val model: LordeDexModeViewModel,
    ) : g_2<Any?> {
        override suspend fun c(value: Any?) {
            // Throws ClassCastException if an emitted value is not a List.
            val consentList = value as List<*>
            model.mutableVisibilityState.setValue(UiState.Success(consentList))
        }
    }

    private class LoadErrorHandler : suspend (g_2<Any?>, Throwable) -> Unit {
        override suspend fun invoke(
            collector: g_2<Any?>,
            error: Throwable,
        ) {
            UiState.Error(error)
        }
    }

    /**
     * Each value from the chosen-country fetch becomes a Success state; failures go to
     * LoadErrorHandler.
     */
    suspend fun load() {
        n_2(
            P_2(
                ChosenCountryFetch(model.modeStore, null),
            ),
            LoadErrorHandler(),
        ).b(
            LordeDexEmitter(model),
        )
    }
}
