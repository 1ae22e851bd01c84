/*
 * Turns each equipment list emitted by the repository flow into state on
 * OnboardingEquipmentStepTwoViewModel2. It records whether a camera entry exists and keeps a copy
 * of it. It then drops the camera and, for users without the admin or quality role, the "tests"
 * entry. The rest is sorted by name and grouped into the map published as typesLoadingState. It
 * reads viewModel.userContext, so that property must be set before any list arrives.
 */
package app.onboarding.equipment

import logging.AppLogger
import com.jalrilia.equipment.EquipmentModel
import com.jalrilia.UiState
import kotlinx.coroutines.flow.FlowCollector

class EquipmentListCollector2(
    private val viewModel: OnboardingEquipmentStepTwoViewModel2
) : FlowCollector<List<EquipmentModel>> {

    /**
     * Each emission of the collected flow runs the whole pipeline again and replaces the previous
     * result.
     */
    override suspend fun emit(value: List<EquipmentModel>) {
        collectEquipment(value)
    }

    suspend fun collectEquipment(equipmentModels: List<EquipmentModel>) {
        AppLogger.logger.log("StepTwo*************** data collected")
        AppLogger.logger.log(equipmentModels.toString())
        // 1. Extract Camera
        val cameraPresent =
            equipmentModels.any { it.name.trim().equals("camera", ignoreCase = true) }
        // This is set from the unfiltered list, because the camera entry is removed from the
        // grouped result below.
        viewModel.cameraDetected.value = cameraPresent

        if (cameraPresent) {
            // find keeps only the first camera entry. When there is no camera, cameraEquipment
            // keeps whatever value it held before.
            equipmentModels.find { it.name.trim().equals("camera", ignoreCase = true) }
                ?.let { cam ->

                    viewModel.cameraEquipment = cam.copy()
                }
        }

        // 2. Filter List
        val filteredList = equipmentModels.filter { eq ->
            val normalized = eq.name.trim()
            // For example, " Camera " is always dropped, and "TESTS" is dropped unless the user
            // has the admin or quality role.
            !normalized.equals("camera", ignoreCase = true) && (
                    viewModel.userContext.hasAdminOrQualityRole ||
                            !normalized.equals("tests", ignoreCase = true)
                    )
        }

        // 3. Sort & Group by First Letter
        val grouped = filteredList.sortedWith(EquipmentNameComparator())
            .groupBy { it.name.trim().firstOrNull()?.uppercaseChar() ?: '#' }

        // Group keys use the trimmed first character, and a blank name is grouped under '#'. Each
        // group keeps its sorted order.
        viewModel.typesLoadingState.value = UiState.Success(grouped)
    }

    class EquipmentNameComparator : Comparator<EquipmentModel> {
        /**
         * Names are compared after trimming and lowercasing, so "bike" and " Bike" compare equal.
         * Because sortedWith is stable, such ties keep their input order.
         */
        override fun compare(
            p1: EquipmentModel,
            p2: EquipmentModel
        ): Int {
            // Normalize strings to lowercase for case-insensitive sorting
            val thisName = p1.name.trim().lowercase()
            val otherName = p2.name.trim().lowercase()
            return compareValues(thisName, otherName)
        }
    }
}
