/*
 * Receives a new list of (key, selected) pairs and always stores it in selectionState. When
 * autoLoad is set, it may also launch an OnboardingStepThreeSelector in the given scope, built
 * from the current equipment model, those selections and the event sink.
 */
package app.onboarding.equipment

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.onboarding3.OnboardingEvent
import com.jalrilia.equipment.EquipmentModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class EquipmentListCollector(
    private val autoLoad: Boolean,
    private val scope: CoroutineScope,
    private val eventSink: MutableSharedFlow<OnboardingEvent>,
    private val selectionState: MutableState<List<Pair<Int, Boolean>>>,
    private val loadingState: MutableState<Boolean>,
    private val equipmentState: State<EquipmentModel>,
) : Function1<List<Pair<Int, Boolean>>, Unit> {
    override fun invoke(selections: List<Pair<Int, Boolean>>) {
        this.selectionState.value = selections
        if (this.autoLoad) {
            // loadingState guards the launch: once it is true, later calls only store the
            // selections, and this class never sets it back to false.
            if (!this.loadingState.value) {
                this.loadingState.value = true
                val selector = OnboardingStepThreeSelector(this.equipmentState.value, this.selectionState.value, this.eventSink)
                this.scope.launch { selector() }
            }
        }
    }
}
