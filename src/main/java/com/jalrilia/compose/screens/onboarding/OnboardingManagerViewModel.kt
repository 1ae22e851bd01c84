/*
 * Steps a user through onboarding laid out as numbered groups of numbered steps. variantState
 * holds the active StepState and contents, which maps each group to its step count. onNextClicked
 * and onPrevClicked move through that layout, set stepState and canGoBackState, then call
 * runPendingActions. initialize sets the start step and decides whether Back pops the backstack or
 * works from step numbers. From construction on, DataStore settings are mirrored into
 * variantState.
 */
package com.jalrilia.compose.screens.onboarding

import androidx.datastore.core.DataStore
import app.core.AppConfig
import app.onboarding3.ConnectionState
import app.onboarding3.OnboardingScreenState
import app.onboarding3.StepState
import app.paging.ContentViewModel
import app.sensor.CurrentProfileStore
import app.settings.ApplicationStateHandler
import androidx.lifecycle.viewModelScope
import app.onboarding3.OnboardingEvent
import app.onboarding3.ScreenManagerActionEvent
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.flow.first
import app.ui.device.ConnexionVariant
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber
import screen.OnboardingSettings
import onboarding.OnboardingFlagCollector
import onboarding.OnboardingStateCollector
import onboarding.storeStepValue
import onboarding.startEventCollection

class OnboardingManagerViewModel(
  jalriliaContext: AppConfig,
  internal val onboardingSettingsStore: DataStore<OnboardingSettings>,
  internal val applicationStateHandler: ApplicationStateHandler,
  private val currentProfileStore: CurrentProfileStore?,
): ContentViewModel(jalriliaContext, applicationStateHandler) {

  /**
   * When true, Back pops backstack; when false, the previous step is worked out from the group and
   * step numbers.
   */
  internal var isBackstackEnabled = false
  internal var hasPendingFinish = false
  internal var hasPendingSkip = false

  /**
   * Filled only when isBackstackEnabled. After each Next or Back, its last entry is the step on
   * screen.
   */
  internal val backstack: MutableList<StepState> = mutableListOf()
  internal val variantState = MutableStateFlow(OnboardingScreenState())
  internal val stepState = MutableStateFlow<ConnectionState>(ConnectionState.Idle)
  /**
   * Replays the two most recent events to each new collector.
   */
  internal val buttonEvents = MutableSharedFlow<OnboardingEvent>(replay = 2)

  val state: OnboardingScreenState get() = variantState.value

  /** Tells the screen manager to end the onboarding. */
  val actionEvents = MutableSharedFlow<ScreenManagerActionEvent>()

  /**
   * Each flag starts its own coroutine, so with both set the two run concurrently with no order
   * between them.
   */
  internal fun runPendingActions() {
    if (hasPendingFinish)  viewModelScope.launch { OnboardingStateCollector(this@OnboardingManagerViewModel) }
    if (hasPendingSkip)  viewModelScope.launch { OnboardingFlagCollector(this@OnboardingManagerViewModel) }
  }

  internal val canGoBackState = MutableStateFlow(false)
  val canGoBack = canGoBackState.asStateFlow()

  init {
    viewModelScope.launch { startEventCollection() }
    viewModelScope.launch {
      onboardingSettingsStore.data.collect(
        OnboardingSettingsCollector(
          this@OnboardingManagerViewModel
        )
      )
    }
  }

  /**
   * Without a backstack, group 1 step 1 gives false, while group 1 step 2 or group 2 step 1 gives
   * true. With a backstack, at least two entries are needed so that a pop leaves a step to show.
   */
  fun canGoBack(): Boolean {
    return if (isBackstackEnabled) backstack.size > 1
      else state.activeContent.group > 1 || state.activeContent.step > 1
  }

  fun onNextClicked(variant: ConnexionVariant) {
    Timber.tag("OnboardingManagerViewModel")
    Timber.d("OnNextClicked the variant is $variant")

    viewModelScope.launch {
      val state = variantState.value
      val pageCount: Int = state.contents.size
      val currentGroup: Int = state.activeContent.group
      val currentStep: Int = state.activeContent.step
      // contents is keyed by group number. If the active group has no entry, the press does
      // nothing and pending actions do not run.
      val currentStepCount: Int = state.contents[currentGroup] ?: return@launch

      // With contents {1: 3, 2: 2}, group 1 step 2 moves to step 3, and group 1 step 3 moves to
      // group 2 step 1. pageCount is the map size, so every group is reached only when groups are
      // numbered 1 to n.
      if (currentStep < currentStepCount) {
        val newState = StepState(
          step = currentStep + 1,
          group = currentGroup,
          variant = variant,
        )

        if (isBackstackEnabled) backstack.add(newState)

        variantState.value = variantState.value.copy(activeContent = newState)
      } else if (currentGroup < pageCount) {
        val newState = StepState(
          step = 1,
          group = currentGroup + 1,
          variant = variant,
        )

        if (isBackstackEnabled) backstack.add(newState)

        variantState.value = variantState.value.copy(activeContent = newState)
        stepState.value = ConnectionState.Failed
      }

      // Uses the values read before the move, so it holds only when neither branch above ran. At
      // group 2 step 2 of {1: 3, 2: 2} the state stays and Finish is emitted, again on each
      // further press.
      if (currentStep == currentStepCount && currentGroup == pageCount) {
        stepState.value = ConnectionState.Completed
        // With no buffer or replay, emit waits until every current subscriber has the event; with
        // no subscribers it returns at once and the event is lost.
        actionEvents.emit(ScreenManagerActionEvent.Finish)
      } else {
        stepState.value = ConnectionState.Connecting
      }

      canGoBackState.value = canGoBack()

      runPendingActions()
    }

    Timber.tag("OnboardingManagerViewModel")
    Timber.d("The backstack is $backstack")
  }

  fun onPrevClicked() {
    Timber.tag("OnboardingManagerViewModel")
    Timber.d("OnPrevClicked; ${canGoBack()}")
      // In backstack mode this guard ensures that removeAt leaves an entry for last().
      if (!canGoBack()) return

      viewModelScope.launch {
      val state = variantState.value
      val pageCount: Int = state.contents.size
      val currentGroup: Int = state.activeContent.group
      val currentStep: Int = state.activeContent.step

      if (isBackstackEnabled) {
        backstack.removeAt(backstack.lastIndex)

        variantState.value = variantState.value.copy(activeContent = backstack.last())
        stepState.value = ConnectionState.Connected
      } else {
        // The first step of a later group goes to the last step of the previous group. At group 2
        // step 1 of {1: 3, 2: 2} this gives group 1 step 3, or step 1 when that group has no
        // count.
        if (currentStep == 1 && currentGroup > 1 && pageCount > 1) {
          val newState = StepState(
            step = state.contents[currentGroup - 1] ?: 1,
            group = currentGroup - 1,
          )

          variantState.value = variantState.value.copy(activeContent = newState)
          stepState.value = ConnectionState.PreviousGroup
          stepState.value = ConnectionState.Connected
        } else if (currentStep > 1) {
          val newState = StepState(
            step = currentStep - 1,
            group = currentGroup,
          )

          variantState.value = variantState.value.copy(activeContent = newState)
          stepState.value = ConnectionState.Connected
        }
      }

      canGoBackState.value = canGoBack()

      runPendingActions()
    }
  }

  fun previousStep() = onPrevClicked()

  /** Leaves a running equipment discovery: the current step drops its discovery variant. */
  fun cancelEquipmentDiscovery() {
    // Group and step stay and only the variant is cleared; a backstack entry for this step keeps
    // its old variant.
    variantState.value = variantState.value.copy(activeContent = state.activeContent.copy(variant = ConnexionVariant.NONE))
    stepState.value = ConnectionState.Idle
  }

  /**
   * Sets the first step: the saved one when resumeSavedStep is set (then each step is saved as it
   * is reached), else [step]. restoreScreens turns the backstack on, restored from the settings.
   */
  suspend fun initialize(
    step: StepState,
    showToolbar: Boolean,
    resumeSavedStep: Boolean,
    showProgress: Boolean,
    showSkip: Boolean,
    restoreScreens: Boolean,
  ) {
    isBackstackEnabled = restoreScreens
    hasPendingFinish = resumeSavedStep
    val settings = onboardingSettingsStore.data.first()
    // With no saved step, falls back to [step] even when resuming.
    val start = if (resumeSavedStep) settings.onboardingCurrentStep ?: step else step
    backstack.clear()
    if (restoreScreens) {
      // With restoreScreens, the backstack is the saved one when resuming, or just [start] when
      // that is empty or when not resuming.
      backstack.addAll(if (resumeSavedStep) settings.onboardingSavedBackStack.ifEmpty { listOf(start) } else listOf(start))
    }
    variantState.value = variantState.value.copy(activeContent = start)
    canGoBackState.value = canGoBack()
  }

  /**
   * Registers a step group: [group] has [step] steps. The screen manager hands this to each step
   * group as its registerGroupNumber; Next and Back move through what the groups registered.
   */
  fun onTransition(group: Int, step: Int, navigator: DestinationsNavigator?, onBack: () -> Unit) {
    // Launched in viewModelScope, so the pair may not be stored yet when this returns.
    viewModelScope.launch { storeStepValue(group to step) }
  }
}
