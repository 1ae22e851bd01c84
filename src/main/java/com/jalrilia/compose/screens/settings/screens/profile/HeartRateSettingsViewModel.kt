/*
 * Holds the heart-rate zone settings being edited and the state of loading and saving them.
 * Creation starts a load that fills mutableHeartRateState from the stored zones, or, when none
 * come back as a zone model, from a maximum derived from the signed-in user's gender and age. Zone
 * 6 holds that maximum at 100 percent. Zones 1 to 5 keep a percent and a bpm that toBpm derives
 * from it, so any change to the maximum is followed by recomputeZones.
 */
package com.jalrilia.compose.screens.settings.screens.profile

import androidx.lifecycle.viewModelScope
import com.jalrilia.UiState
import com.jalrilia.api.helper.model.me.BpmPercent
import com.jalrilia.api.helper.model.me.HeartRateZoneModel
import app.core.AppConfig
import app.heartrate.HeartRateMode
import app.heartrate.HeartRateState
import app.heartrate.SaveZonesAction
import app.profile.HeartRateRequest
import kotlinx.coroutines.flow.flow
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.paging.ContentViewModel
import app.profile.ProfileRepository
import app.settings.ApplicationStateHandler
import app.state.ApplicationState
import app.devicedata.ErrorMessages
import com.jalrilia.R

class HeartRateSettingsViewModel(
  val profileRepository: ProfileRepository,
  private val applicationStateHandler: ApplicationStateHandler,
  jalriliaContext: AppConfig
) : ContentViewModel(jalriliaContext, applicationStateHandler) {
  val mutableHeartRateState = MutableStateFlow(HeartRateState())
  val heartRateState = mutableHeartRateState.asStateFlow()
  val saveState = MutableStateFlow<UiState<Unit>>(UiState.Idle)
  val saveStateFlow = saveState.asStateFlow()
  val loadState = MutableStateFlow<UiState<Unit>>(UiState.Idle)
  val loadStateFlow = loadState.asStateFlow()

  init {
    // Starting the load here moves loadState out of Idle as soon as the view model exists.
    viewModelScope.launch { loadHeartRate() }
  }

  /** Loads the stored zones; loadState follows the request. */
  suspend fun loadHeartRate() {
      // Any emitted value that is not a HeartRateZoneModel takes the default-maximum path. Stored
      // zones are read by position, with zones 1 to 6 at data indices 0 to 5.
      flow<Any?> { HeartRateRequest(profileRepository).collect(this) }
        .onStart { loadState.value = UiState.Loading }
        .catch { error -> loadState.value = UiState.Error(error) }
        .collect {
          (it as? HeartRateZoneModel)?.also { heartRateZones ->
            mutableHeartRateState.update { heartRateState ->
              heartRateState.copy(
                mode = HeartRateMode.values().find { hrmode ->
                  hrmode.key == heartRateZones.type
                } ?: HeartRateMode.MAX_VALUE,
                restBpm = heartRateZones.restHeartrate ?: 0,
                zone1 = heartRateZones.data[0],
                zone2 = heartRateZones.data[1],
                zone3 = heartRateZones.data[2],
                zone4 = heartRateZones.data[3],
                zone5 = heartRateZones.data[4],
                zone6 = BpmPercent.resetPercent(heartRateZones.data[5])
              )
            }
          } ?: setDefaultMaxHeartRate()
          // Success is set after every collected value, including one that fell back to the
          // default maximum.
          loadState.value = UiState.Success(Unit)
        }
  }

  /**
   * A user with gender "M" and age 30 gets 220 - 30 = 190. Any other gender gives 226, no gender
   * or no user gives 227, and a missing age subtracts 0.
   */
  fun setDefaultMaxHeartRate() =
    (applicationStateHandler.stateFlow.value as ApplicationState)
      .let { applicationState ->
        applicationState.userContext.apiLoadedUser
      }.let { user ->
        updateBpm(
        (user?.let { user.gender?.let { if (it == "M") 220 else 226 } } ?: 227) - (user?.age ?: 0)
        )
      }

  /** Set max bpm for reach zone 6 */
  fun updateBpm(maxBpm: Int) {
    // The new maximum is written first, because each zone's bpm is computed from zone 6.
    mutableHeartRateState.value.copy(zone6 = BpmPercent(maxBpm, 100)).run { updateState(this) }
    recomputeZones()
  }

  /** set the percent of max heart rate for each zone  */
  fun setZone1(percent: Int) = mutableHeartRateState.value.copy(
    zone1 = BpmPercent(toBpm(percent), percent)
  ).run { updateState(this) }

  /**
   * Zones 2 to 5 follow the same steps as zone 1: keep the percent and pair it with the bpm it
   * gives against the current maximum.
   */
  fun setZone2(percent: Int) = mutableHeartRateState.value.copy(
    zone2 = BpmPercent(toBpm(percent), percent)
  ).run { updateState(this) }

  fun setZone3(percent: Int) = mutableHeartRateState.value.copy(
    zone3 = BpmPercent(toBpm(percent), percent)
  ).run { updateState(this) }

  fun setZone4(percent: Int) = mutableHeartRateState.value.copy(
    zone4 = BpmPercent(toBpm(percent), percent)
  ).run { updateState(this) }

  fun setZone5(percent: Int) = mutableHeartRateState.value.copy(
    zone5 = BpmPercent(toBpm(percent), percent)
  ).run { updateState(this) }

  /** Get bpm from percent */
  fun toBpm(percent: Int): Int =
    mutableHeartRateState.value
      .run {
        when (mode) {
          // With a maximum of 190, 60 percent gives 114. In any other mode the percent applies to
          // the reserve above restBpm: with 190 and a rest of 60, 60 percent gives 78 + 60 = 138.
          HeartRateMode.MAX_VALUE -> (zone6.bpm * ( percent / 100f)).roundToInt()
          else -> ((zone6.bpm - restBpm) * (percent / 100f)).roundToInt() + restBpm
        }
      }

  fun recomputeZones() {
    // Each zone reads only zone 6, mode and restBpm, so the order does not matter. Collectors can
    // still see the five updates one at a time.
    setZone1(mutableHeartRateState.value.zone1.percent)
    setZone2(mutableHeartRateState.value.zone2.percent)
    setZone3(mutableHeartRateState.value.zone3.percent)
    setZone4(mutableHeartRateState.value.zone4.percent)
    setZone5(mutableHeartRateState.value.zone5.percent)
  }

  /** Sends the zones on screen; saveState follows the request. */
  fun save() {
    // The action receives this view model and runs in viewModelScope, so it is cancelled when the
    // view model is cleared.
    viewModelScope.launch { SaveZonesAction(this@HeartRateSettingsViewModel).run() }
  }

  /** Confirms a finished save once, then lets the save button be used again. */
  fun onSaveSuccess() {
    showMessage(ErrorMessages.success(R.string.settings_profile_hr_update_success))
    saveState.value = UiState.Idle
  }

  /** Back to the default zones, with the age-based maximum. */
  fun resetToDefaults() {
    // Replacing the whole state also resets the mode and restBpm before the maximum is derived
    // again.
    updateState(HeartRateState())
    setDefaultMaxHeartRate()
  }

  /** Zones back to their default percents against the age-based maximum. */
  fun resetZones() {
    // Mode and restBpm are kept. Only the zone defaults are copied in, and their bpm values are
    // recomputed by the line below.
    HeartRateState().let { defaults ->
      mutableHeartRateState.value.copy(
        zone1 = defaults.zone1,
        zone2 = defaults.zone2,
        zone3 = defaults.zone3,
        zone4 = defaults.zone4,
        zone5 = defaults.zone5
      ).run { updateState(this) }
    }
    setDefaultMaxHeartRate()
  }

  /**
   * newState never depends on the value just read, so the loop always ends with heartRateState
   * stored, the same as a plain assignment.
   */
  private fun updateState(heartRateState: HeartRateState) {
    do {
      val state = mutableHeartRateState.value
      val newState = heartRateState
    } while (!mutableHeartRateState.compareAndSet(state, newState))
  }
}
