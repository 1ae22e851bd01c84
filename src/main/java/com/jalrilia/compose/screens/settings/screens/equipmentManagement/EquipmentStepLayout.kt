/*
 * Builds one ActivityCard from the current connection state, the view model's settings and the
 * passed states, and wires the card's callbacks to navigation, the bottom sheet and shared
 * preferences. Each recomposition copies the uiState readings and the once-received flags into a
 * new GotData. The primary-status callback stops the connection process and then may navigate. The
 * sensor taps open a details route, and the wheel-size tap opens the sheet. The stroke-speed
 * toggle writes the "rowing_speed_by_strokes" preference, which is the same key that
 * settingChecked reads.
 */
package com.jalrilia.compose.screens.settings.screens.equipmentManagement

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.content.edit
import app.equipment3.ActivityCard
import app.equipment3.EquipmentConnectionState
import app.equipment3.GotData
import app.navigation.screens.AddAdditionalSensorScreen
import app.navigation.screens.OffersScreen
import app.navigation.screens.SensorDetailsScreen
import app.sensor.MachineType
import app.state.ApplicationState
import app.ui.selection.WheelSize
import equipment.feed.SensorSink
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import navigation.NavigationController
import navigation.compose.RouteFactory

/**
 * The State parameters are read through .value during composition, so a change to any of them
 * recomposes the card. The sensor taps build their route from the sensor's uniqueId and name. When
 * no additional sensor is set, both fall back to "", so the route is still built and navigation
 * still happens.
 */
@Composable
internal fun EquipmentStepLayout(
    controller: ModalBottomSheetState,
    viewModel: EquipmentDetailsViewModel,
    navigator: NavigationController,
    uiState: State<EquipmentConnectionState>,
    machineType: State<MachineType>,
    rowingSpeedByStrokes: MutableState<Boolean>,
    wheelSize: State<WheelSize>,
    deviceName: State<String>,
    sensorSink: MutableState<SensorSink?>,
    applicationState: State<ApplicationState>,
    scope: CoroutineScope
) {
    // Several arguments are positional between named ones, so they depend on ActivityCard's
    // parameter order. Reordering its parameters would silently pass values to the wrong ones.
    ActivityCard(
        machineType = machineType.value,
        uiState.value.deviceName,
        uiState.value.jalriliaProfile,
        rowingSpeedByStrokes.value,
        // Hidden whenever the sheet is not fully expanded
        showTalteRixPreview = controller.currentValue != ModalBottomSheetValue.Expanded,
        equipmentConnected = uiState.value.equipmentConnected,
        showWheelSize = viewModel.isSupportedEquipment(),
        showHint = uiState.value.powerCalculatedByJalrilia,
        showSensors = true,
        cardioEquipment = uiState.value.additionalHeartRateSensorName,
        powerEquipment = uiState.value.additionalPowerSensorName,
        cadenceEquipment = uiState.value.additionalCadenceSensorName,
        onPrimaryStatusChanged = {
            viewModel.stopConnectionProcess()
            val id = uiState.value.jalriliaProfile?.id
            if (id != null) {
                // The connection is stopped before this check, so it is stopped even when the
                // profile has no id and no navigation happens.
                val isPremium = applicationState.value.userContext.isSubscribed
                // For a profile id of 42, the route string is ROUTE_NAME followed by
                // "?profileId=42".
                val route =
                    RouteFactory.create(
                        AddAdditionalSensorScreen.ROUTE_NAME +
                                "?profileId=" + id
                    )
                // When userContext.isSubscribed is true this opens OffersScreen, and otherwise it
                // opens the add-sensor route for this profile.
                navigator.navigateTo(if (isPremium) OffersScreen else route)
            }

        },
        data = GotData(
            uiState.value.power,
            uiState.value.speed,
            uiState.value.heartRate,
            uiState.value.cadence,
            uiState.value.powerGotOnce,
            uiState.value.speedGotOnce,
            uiState.value.heartRateGotOnce,
            uiState.value.cadenceGotOnce,

            uiState.value.additionalPower,
            uiState.value.additionalHeartRate,
            uiState.value.additionalCadence,

            uiState.value.additionalPowerGotOnce,
            uiState.value.additionalHeartRateGotOnce,
            uiState.value.additionalCadenceGotOnce,
        ),
        wheelSize.value,
        wheelSizeLabel = deviceName.value,
        settingChecked = viewModel.sharedPreferences.getBoolean(
            "rowing_speed_by_strokes",
            false
        ),
        flavorType = viewModel.appConfig.flavorType,
        sensorSink = sensorSink.value,
        onCardioClicked =  {
            val name = uiState.value.additionalHeartRateSensorName
            val uniqueId = name?.uniqueId ?: ""
            val sensorName = name?.name ?: ""
            navigator.navigateTo(
                SensorDetailsScreen.buildRoute(
                    2132019203,
                    sensorName,
                    uniqueId,
                )
            )
        },
        onCadenceClicked = {
            val name = uiState.value.additionalCadenceSensorName
            val uniqueId = name?.uniqueId ?: ""
            val sensorName = name?.name ?: ""
            navigator.navigateTo(
                SensorDetailsScreen.buildRoute(
                    2132019197,
                    sensorName,
                    uniqueId,
                )
            )
        },
        onPowerClicked = {
            val name = uiState.value.additionalPowerSensorName
            val uniqueId = name?.uniqueId ?: ""
            val sensorName = name?.name ?: ""
            navigator.navigateTo(
                SensorDetailsScreen.buildRoute(
                    2132019198,
                    sensorName,
                    uniqueId,
                )
            )
        },
        onWheelSizeClicked =  {
            scope.launch {
                // show() suspends, so it runs in the passed scope and the click handler returns at
                // once. Once the sheet reaches Expanded, showTalteRixPreview turns false on the
                // next recomposition.
                controller.show()
            }
        }
    ) { checked ->
        viewModel.sharedPreferences.edit {
            // The card's settingChecked reads this key only when this composable recomposes. This
            // write does not change rowingSpeedByStrokes.
            putBoolean("rowing_speed_by_strokes", checked)
        }
    }
}
