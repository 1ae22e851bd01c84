package com.jalrilia.compose.screens.settings.screens.profile

import androidx.lifecycle.viewModelScope
import com.jalrilia.UiState
import com.jalrilia.profile.ProfileException
import app.core.AppConfig
import app.core.ApplicationMonitoring
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.AppLogger
import app.heartrate.UploadAvatarAction
import app.heartrate.UpdateUsernameAction
import app.profile.AvatarUploader
import java.io.File
import app.profile.ProfileData
import app.profile.ProfileRepository
import app.settings.ApplicationStateHandler
import app.state.ApplicationState
import app.settings.training.StatefulViewModel
import app.ui.LoaderState

class ProfileSettingsViewModel constructor(
  jalriliaContext: AppConfig,
  private val applicationMonitoring: ApplicationMonitoring,
  private val applicationStateHandler: ApplicationStateHandler,
  private val profileRepository: ProfileRepository,
  val avatarUploader: AvatarUploader
) : StatefulViewModel(jalriliaContext, applicationStateHandler) {

  private var pendingCount = 0
  /**
   * Starts from the application-state profile, which may be null.
   */
  val profileState =
    MutableStateFlow((applicationStateHandler.stateFlow.value as ApplicationState).userContext.userProfile)
  val profile = profileState.asStateFlow()

  private val savingState = MutableStateFlow(false)
  val saving = savingState.asStateFlow()

  private val uiState = MutableStateFlow<UiState<Unit>>(UiState.Loading)
  val uiStateFlow = uiState.asStateFlow()
  private var saveJob: Job? = null

  /** The application state the profile was loaded from; a changed username is checked against it. */
  val stateHolder = applicationStateHandler
  val userRepository get() = profileRepository
  /** The signed-in user, for feature checks. */
  val account get() = applicationStateHandler.state.value.userContext.apiLoadedUser
  /** The holder of the signed-in user's state, whose avatar follows an upload. */
  val userManager get() = applicationStateHandler
  /** The profile being edited. */
  val currentProfile get() = profile
  /** True while the edited username is blank. */
  val nameFlow = MutableStateFlow(profileState.value?.about?.username.isNullOrBlank())
  /** True while a username change is being sent. */
  val isEditingUsername = MutableStateFlow(false)
  /** The manual FTP kept while the FTP editor is collapsed. */
  var savedIndex = 0

  fun setSelectedIndex(index: Int?) = updateManualFtp(index)

  /** Sends the changed username first; the profile is saved once it is accepted. */
  suspend fun saveWithUsernameCheck() {
    UpdateUsernameAction(this)(viewModelScope)
  }

  fun onUsernameUpdated() = save()

  /** The state of the last avatar upload; the profile screen shows the picked image from it. */
  val avatarUploadState = MutableStateFlow<UiState<File>>(UiState.Idle)
  /** The running avatar upload, cancelled when another image is picked. */
  var uploadJob: Job? = null

  suspend fun uploadAvatar(file: File) {
    UploadAvatarAction(this, file)(viewModelScope)
  }

  /**
   * A null profile stays null. A null manual value clears the manual FTP.
   */
  fun updateManualFtp(manual: Int?) {
    do {
      val ftp = this.profileState.value
      val newFtp = ftp?.copy(performances = ftp.performances?.copy(ftp = ftp.performances?.ftp?.copy(manual = manual)))
    } while (!this.profileState.compareAndSet(ftp, newFtp))
  }

  fun save() {
    // Saving is reset to false before the request starts.
    do {
      val saving = savingState.value
    } while (!savingState.compareAndSet(saving, false))
    // Does nothing when no profile is loaded.
    profileState.value?.also { profileData ->
      viewModelScope.launch(exceptionHandler) {
        profileRepository
          .updateMyProfile(profileData)
          .onStart {
            AppLogger.logger.info("Try to save profile...")
            setState(LoaderState.LOADING)
          }
          .catch { error ->
            applicationMonitoring.report(ProfileException(error))
            // On failure, the error is reported and the icon returns to IDLE, keeping local edits.
            setState(LoaderState.IDLE)
          }
          .collect {
            AppLogger.logger.info("...Profile has been successfully saved!")
            // Replaces the local profile with the one returned by the save.
            do {
              val profile = profileState.value
              val newProfile = it as ProfileData
            } while (!profileState.compareAndSet(profile, newProfile))
            setState(LoaderState.SUCCESS)
          }
      }
    }
  }

  /** Sets the maximum heart rate the user picked (the picker is enabled in custom mode only). */
  fun setMaxHeartRate(value: Int) {
    profileState.update { profile ->
      val maxHeartRate = profile?.fitness?.maxHeartRate
      profile?.copy(fitness = profile.fitness?.copy(maxHeartRate = maxHeartRate?.copy(customValue = value)))
    }
  }

  /**
   * Custom mode on keeps the shown value (the computed one until another is picked) as the custom
   * one; off clears it, so the computed value applies again.
   */
  fun setCustomMaxHeartRate(custom: Boolean) {
    profileState.update { profile ->
      val maxHeartRate = profile?.fitness?.maxHeartRate
      val customValue = if (custom) maxHeartRate?.customValue ?: maxHeartRate?.defaultValue else null
      profile?.copy(fitness = profile.fitness?.copy(maxHeartRate = maxHeartRate?.copy(customValue = customValue)))
    }
  }

  /** Puts [days] in place of the training schedule's days. */
  fun setTrainingDays(days: List<String>) {
    profileState.update { profile ->
      profile?.copy(goals = profile.goals?.copy(schedule = profile.goals.schedule?.copy(days = days)))
    }
  }
}
