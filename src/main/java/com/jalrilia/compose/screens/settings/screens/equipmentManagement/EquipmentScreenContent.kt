/*
 * Lays out the equipment details screen as a callable composable object. A column offset 70 dp
 * from the top holds a centered step panel with a settings panel under it. The constructor carries
 * the view model and every state holder, so invoke only forwards them. The centered content gets
 * the sheet visibility, the result navigator and the connection state, while the step layout gets
 * the sheet state, the navigator and the remaining states.
 */
package com.jalrilia.compose.screens.settings.screens.equipmentManagement

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.state.ApplicationState
import navigation.NavigationController
import app.onboarding3.CenteredStepPanel
import components.SettingsPanel
import app.equipment3.EquipmentConnectionState
import com.ramcosta.composedestinations.result.ResultBackNavigator
import kotlinx.coroutines.CoroutineScope
import app.sensor.MachineType
import equipment.feed.SensorSink
import app.ui.selection.WheelSize

class EquipmentScreenContent(
    private val viewModel: EquipmentDetailsViewModel,
    private val dialogVisible: MutableState<Boolean>,
    private val sheetVisible: MutableState<Boolean>,
    private val resultNavigator: ResultBackNavigator<Boolean>,
    private val state: State<EquipmentConnectionState>,
    private val sheetState: ModalBottomSheetState,
    private val navigator: NavigationController,
    private val listState: State<MachineType>,
    private val toggleState: MutableState<Boolean>,
    private val wheelSizeState: State<WheelSize>,
    private val title: State<String>,
    private val sensorSinkState: MutableState<SensorSink?>,
    private val applicationState: State<ApplicationState>,
    private val onBack: CoroutineScope
) {
    @Composable
    operator fun invoke(boxScope: BoxScope) {
        Column(
            modifier = Modifier
                .padding(top = 70.dp)
                .fillMaxWidth()
        ) {
            // fillMaxHeight claims 80 percent of the available height on TV and all of it
            // elsewhere. wrapContentHeight then lets the panel measure at its own height within
            // that space, centered vertically when smaller.
            CenteredStepPanel(
                modifier = Modifier
                    .fillMaxHeight(if (viewModel.appConfig.isTv) 0.8f else 1f)
                    .wrapContentHeight()
            ) {
                EquipmentCenteredContent(sheetVisible, resultNavigator, state)
            }
            // The arguments follow SettingsPanel's positional order. The eighth argument only sets
            // dialogVisible to true, and nothing in this class sets it back.
            SettingsPanel(
                null,
                0,
                { EquipmentPanelIcon() },
                false,
                false,
                true,
                null,
                { dialogVisible.value = true },
            ) {
                // States are passed as State objects rather than values, so the layout reads them
                // during its own composition and recomposes when they change.
                EquipmentStepLayout(
                    sheetState,
                    viewModel,
                    navigator,
                    state,
                    listState,
                    toggleState,
                    wheelSizeState,
                    title,
                    sensorSinkState,
                    applicationState,
                    onBack
                )
            }
        }
    }
}
