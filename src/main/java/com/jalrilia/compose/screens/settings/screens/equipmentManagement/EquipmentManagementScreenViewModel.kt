/*
 * Holds the added equipment profiles as a read-only state flow and keeps that list, the connection
 * form and the app's environment sport in step with the equipment manager's active profile.
 * Selecting a profile hands the shared preferences and the profile id to the manager's switch. It
 * then marks only the matching list entries as primary and refills the form. Each refill also
 * restarts the list loader. Loading and renaming run as view-model-scoped coroutines whose bodies
 * are separate action objects given this view model.
 */
package com.jalrilia.compose.screens.settings.screens.equipmentManagement

import android.content.SharedPreferences
import androidx.lifecycle.viewModelScope
import app.core.AppConfig
import app.data.db.EquipmentDao
import app.data.db.JalriliaProfileDao
import app.equipment.management.AddedEquipmentState
import app.equipment.management.EquipmentListLoader
import app.equipment.management.EquipmentRenameAction
import app.equipment3.EquipmentConnectionState
import app.paging.ContentViewModel
import app.settings.ApplicationStateHandler
import com.jalrilia.training.JalriliaSport
import equipment.EquipmentManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class EquipmentManagementScreenViewModel(
    jalriliaContext: AppConfig,
    private val applicationStateHandler: ApplicationStateHandler,
    val equipmentStore: JalriliaProfileDao?,
    val equipmentRepository: EquipmentDao?,
    val profileManager: EquipmentManager
) : ContentViewModel(jalriliaContext, applicationStateHandler) {

    /**
     * Must be assigned before selectProfile runs its coroutine, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sharedPreferences: SharedPreferences
    val profilesState = MutableStateFlow<List<AddedEquipmentState>>(emptyList())
    val profiles = profilesState.asStateFlow()

    fun selectProfile(profile: AddedEquipmentState, connectionState: EquipmentConnectionState?) {
        // Choosing the profile that is already active does nothing: no switch, no list rewrite and
        // no reload.
        if (profileManager.profileId == profile.id) {
            return
        }

        viewModelScope.launch {
            profileManager.switchProfile(sharedPreferences, profile.id)

            // Entries with the selected id become primary and all others are cleared; with ids [1,
            // 2, 3], selecting 2 gives flags [false, true, false].
            profilesState.value = profiles.value.map { it.copy(isPrimaryProfile = it.id == profile.id) }

            fillFormFromProfile(connectionState)
        }
    }

    /** The signed-in user, for equipment access checks. */
    val session get() = applicationStateHandler.state.value.userContext.apiLoadedUser

    /** Refills the form from the active profile after the details screen changed it. */
    fun reset(connectionState: EquipmentConnectionState?) = fillFormFromProfile(connectionState)

    /**
     * Every call launches a fresh loader coroutine, and earlier ones are not cancelled here.
     */
    fun startEquipmentListLoader() = viewModelScope.launch(block = EquipmentListLoader(this@EquipmentManagementScreenViewModel))

    fun renameEquipment(item: AddedEquipmentState, name: String) = viewModelScope.launch(block = EquipmentRenameAction(this@EquipmentManagementScreenViewModel, item, name))

    /**
     * With a null connection state the form refill is skipped, but the sport update and list
     * reload still happen.
     */
    fun fillFormFromProfile(connectionState: EquipmentConnectionState?) {
        connectionState?.let { state ->
            profileManager?.apply {
                state.reset()
                state.deviceName = profileManager.getProfileName()
                state.profileName = profileManager.getProfile()?.name
                // No primary equipment counts as not connected.
                state.equipmentConnected = primaryEquipment?.isConnected ?: false
            }
        }

        // The sport is looked up by the manager's sport name and written into the shared
        // application state.
        val sport = JalriliaSport.fromName(profileManager.getSportName())
        applicationStateHandler.stateFlow.value.environmentSport = sport

        startEquipmentListLoader()
    }
}
