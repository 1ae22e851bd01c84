package com.jalrilia.compose.screens.onboarding.equipmentSteps

import androidx.datastore.core.DataStore
import app.core.AppConfig
import app.onboarding.equipment.OnboardingEquipmentStepTwoViewModel2
import screen.OnboardingSettings
import app.sensor.EquipmentRepository
import app.settings.ApplicationStateHandler
import com.jalrilia.UiState
import com.jalrilia.equipment.EquipmentModel

/**
 * All behaviour comes from OnboardingEquipmentStepTwoViewModel2. onboardingSettingsStore is kept
 * privately here and is not handed to the parent, which only receives the context, state handler
 * and equipment repository.
 */
class OnboardingEquipmentStepTwoViewModel(jalriliaContext: AppConfig,
                                          private val onboardingSettingsStore: DataStore<OnboardingSettings>,
                                          applicationStateHandler: ApplicationStateHandler,
                                          equipmentRepository: EquipmentRepository
) : OnboardingEquipmentStepTwoViewModel2(
    jalriliaContext = jalriliaContext,
    applicationStateHandler = applicationStateHandler,
    equipmentRepository = equipmentRepository
) {

    /** The onboarding settings, where the chosen equipment model is kept for the next steps. */
    val settingsStore: DataStore<OnboardingSettings> get() = onboardingSettingsStore

    /** The model that [saveEquipments] keeps. */
    var selectedModel: EquipmentModel? = null

    /**
     * Keeps the first selected model (looked up by id among the loaded brands), or the camera when
     * [checked] asks for the optical sensor, as the onboarding's equipment model and its type.
     */
    suspend fun saveEquipments(selectedBrands: List<Pair<Int, Boolean>>, checked: Boolean) {
        val models = (typesLoadingState.value as? UiState.Success)?.data?.values?.flatten().orEmpty()
        val model = if (checked) cameraEquipment else models.firstOrNull { it.id == selectedBrands.firstOrNull()?.first }
        selectedModel = model
        settingsStore.updateData { it.copy(onboardingSelectedEquipmentModel = model, onboardingSelectedEquipmentType = model?.classic?.firstOrNull()) }
    }
}
