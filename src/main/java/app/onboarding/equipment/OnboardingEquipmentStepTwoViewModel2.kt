/*
 * Holds the state for the second equipment onboarding step. setMachineType resets the loading
 * flows and reads the user context from the application state. It then builds a whitelist of
 * equipment name ids from EquipmentType3, checked against config recentValues, device type,
 * machine category and role, and calls loadEquipment. loadEquipment queries the repository and
 * hands every emitted list to EquipmentListCollector2, which writes typesLoadingState,
 * cameraDetected and cameraEquipment back here. userContext is lateinit and assigned only in
 * setMachineType, so loadEquipment must not run before it.
 */
package app.onboarding.equipment

import androidx.lifecycle.viewModelScope
import app.play.listeners.AppConfig as FlavorConfig
import app.core.AppConfig
import logging.AppLogger
import app.paging.ContentViewModel
import app.sensor.EquipmentRepository
import app.sensor.MachineType
import app.settings.ApplicationStateHandler
import app.state.UserContext
import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.EquipmentModel
import com.jalrilia.UiState
import java.util.Arrays
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

abstract class OnboardingEquipmentStepTwoViewModel2(
    jalriliaContext: AppConfig,
    applicationStateHandler: ApplicationStateHandler,
    private val equipmentRepository: EquipmentRepository
) : ContentViewModel(jalriliaContext, applicationStateHandler) {

    /**
     * Keyed by the uppercased first letter of the trimmed name. Each value is a name-sorted list,
     * written by EquipmentListCollector2.
     */
    val typesLoadingState = MutableStateFlow<UiState<Map<Char, List<EquipmentModel>>>>(UiState.Loading)
    val listLoadingState = MutableStateFlow<UiState<List<EquipmentModel>>>(UiState.Loading)
    val typesLoadingFlow: StateFlow<UiState<Map<Char, List<EquipmentModel>>>> = typesLoadingState.asStateFlow()
    val listLoadingFlow: StateFlow<UiState<List<EquipmentModel>>> = listLoadingState.asStateFlow()
    /**
     * Holds a copy of the first camera entry from the latest list. It is never cleared here.
     */
    var cameraEquipment: EquipmentModel? = null
    val cameraDetected = MutableStateFlow(false)
    val cameraDetectedFlow = cameraDetected.asStateFlow()

    /**
     * Null when no equipment type passed the filters in setMachineType, and passed to
     * getAllEquipments as null.
     */
    private var equipmentNameIds: List<String>? = null

    private var machineType: String? = null

    /**
     * Reading this before setMachineType has assigned it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userContext: UserContext
    // Searching logic

    fun search(query: String) {
        // Each call launches its own coroutine, and earlier searches are not cancelled.
        viewModelScope.launch { filterEquipmentByName(this@OnboardingEquipmentStepTwoViewModel2, query) }
    }


    fun setMachineType(manchineTypeArg: MachineType?) {
        AppLogger.logger.log("The machine type is $manchineTypeArg")
        viewModelScope.launch {
            // Both flows go back to Loading so that stale results are not shown while the lists
            // are rebuilt.
            typesLoadingState.value = UiState.Loading
            listLoadingState.value = UiState.Loading

            // first() suspends until applicationState has a value and then takes only that one
            // snapshot.
            val currentState = applicationState.first()
            userContext = currentState.userContext

            // This string becomes the single-item type filter in loadEquipment; null means no type
            // filter.
            machineType = when (manchineTypeArg) {
                MachineType.HOME_TRAINER -> "homeTrainer"
                MachineType.EXERCISE_BIKE -> "exerciseBike"
                MachineType.TREADMILL -> "treadmill"
                MachineType.ELLIPTICAL -> "elliptical"
                MachineType.ROWING_MACHINE -> "rowingMachine"
                null -> null
            }
            val config = FlavorConfig.getInstance()

            val idsList = config.recentValues
            // binarySearch needs a sorted array, so the array is sorted in place first.
            Arrays.sort(idsList)

            val filteredIds = mutableListOf<String>()
            for (eq in Equipment2.EquipmentType3.values()) {

                if (config.deviceType in listOf("trainer", "training", "fitness") && eq.nameId == "bikeSpeedCadence") continue
                if (eq.nameId == "zalreToBikeSpeedCadence") continue
                val id = eq.id
                // A negative result means the id is not in recentValues. For example, with [3,
                // 105] and an id of 7, the entry is skipped.
                if (Arrays.binarySearch(idsList, id) < 0) continue

                // The value is the same on every iteration. -1, meaning no machine type, lets
                // every category through.
                val categoryCode = when (manchineTypeArg) {
                    MachineType.HOME_TRAINER -> 1
                    MachineType.EXERCISE_BIKE -> 2
                    MachineType.TREADMILL -> 3
                    MachineType.ELLIPTICAL -> 4
                    MachineType.ROWING_MACHINE -> 5
                    null -> -1
                }
                val matchesCategory = if (categoryCode == -1) {
                    true
                } else when (categoryCode) {
                    1 -> eq.type == Equipment2.EquipmentType2.TYPE_HOME_TRAINER || eq.type == Equipment2.EquipmentType2.TYPE_BIKE
                    2 -> eq.type == Equipment2.EquipmentType2.TYPE_HOME_TRAINER || eq.type == Equipment2.EquipmentType2.TYPE_BIKE
                    3 -> eq.type == Equipment2.EquipmentType2.TYPE_TREADMILL || eq.type == Equipment2.EquipmentType2.TYPE_STRIDE
                    4 -> eq.type == Equipment2.EquipmentType2.TYPE_ELLIPTICAL
                    5 -> eq.type == Equipment2.EquipmentType2.TYPE_ROWING_MACHINE
                    else -> true
                }

                if (!matchesCategory) continue
                // Ids 105 to 108 are only offered when the user context allows them.
                val isTestEquipment = id == 105 ||
                    id == 107 ||
                    id == 106 ||
                    id == 108
                if (isTestEquipment && !userContext.hasAdminOrQualityRole) continue
                filteredIds.add(eq.nameId)
            }

            // An empty result is stored as null, not as an empty list.
            equipmentNameIds = if (filteredIds.isNotEmpty()) filteredIds else null

            // This runs in the same coroutine, so userContext and equipmentNameIds are already set
            // when it starts.
            loadEquipment()
        }
    }

    suspend fun loadEquipment() {
        // The serial and tag config values are parsed by PipeListParser, and each item is trimmed.
        val manufacturerList = PipeListParser.parseList(FlavorConfig.getInstance().serial) { it.trim() }

        val typeFilter = machineType?.let { listOf(it) }

        val tierList = PipeListParser.parseList(FlavorConfig.getInstance().tag) { it.trim() }

        AppLogger.logger.setTag("OnboardingEquipmentStepTwoViewModel")
        AppLogger.logger.log("manufacturers: $manufacturerList - types: $tierList - protocols $equipmentNameIds - machineTypes: $typeFilter")

        equipmentRepository.getAllEquipments(
            equipmentNameIds,
            manufacturerList,
            typeFilter,
            tierList
        )
            .catch { e -> typesLoadingState.value = UiState.Error(e) }
            .collect(EquipmentListCollector2(this))
    }

}
