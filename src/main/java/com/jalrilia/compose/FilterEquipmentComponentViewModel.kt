/*
 * Adds an event channel to the onboarding equipment view model it extends, which receives the
 * config, state handler and repository, and it keeps the profile store public. The mutable flow
 * and its read-only SharedFlow view are the same object.
 */
package com.jalrilia.compose

import app.core.AppConfig
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import app.onboarding.equipment.OnboardingEquipmentStepTwoViewModel2
import app.sensor.CurrentProfileStore
import app.sensor.EquipmentRepository
import app.settings.ApplicationStateHandler

class FilterEquipmentComponentViewModel(
    jalriliaContext: AppConfig,
    val sessionProvider: CurrentProfileStore,
    applicationStateHandler: ApplicationStateHandler,
    equipmentRepository: EquipmentRepository
) :
    OnboardingEquipmentStepTwoViewModel2(
        jalriliaContext, applicationStateHandler, equipmentRepository
    ) {

    sealed class ViewEvent {
        data class UpdateMachineType(val machineType: String?) :
            ViewEvent()
    }

    /**
     * With default settings there is no replay or buffer: emit suspends until every current
     * collector takes the event, and an event emitted while nobody collects is lost.
     */
    val events = MutableSharedFlow<ViewEvent>()
    val eventFlow: SharedFlow<ViewEvent> = events
}
