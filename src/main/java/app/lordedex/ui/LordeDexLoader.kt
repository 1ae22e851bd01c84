/*
 * Loads a list into the view model's visibility state: a flow runs ChosenCountryFetch on the mode
 * store, each emitted value becomes a Success state, and an upstream error becomes an Error state.
 */
package app.lordedex.ui

import com.jalrilia.UiState
import com.jalrilia.advertisement.optinform.LordeDexModeViewModel
import country.ChosenCountryFetch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class LordeDexLoader(
    private val model: LordeDexModeViewModel,
) {
    private class LordeDexEmitter(
        private val model: LordeDexModeViewModel,
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // A non-list value throws here, inside the collector, where the upstream catch cannot
            // reach it, so load rethrows it.
            val consentList = value as List<*>
            model.mutableVisibilityState.setValue(UiState.Success(consentList))
        }
    }

    private class LoadErrorHandler(
        private val model: LordeDexModeViewModel,
    ) : suspend (FlowCollector<Any?>, Throwable) -> Unit {
        override suspend fun invoke(
            collector: FlowCollector<Any?>,
            error: Throwable,
        ) {
            model.mutableVisibilityState.setValue(UiState.Error(error))
        }
    }

    suspend fun load() {
        flow<Any?> {
            ChosenCountryFetch(model.modeStore)(this)
        }.catch(
            LoadErrorHandler(model),
        ).collect(
            LordeDexEmitter(model),
        )
    }
}
