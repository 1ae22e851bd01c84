/*
 * Renders an onboarding step where the user picks equipment items, either from a letter-grouped
 * brand list or from search results, and can tick an optional checkbox. Data flows in from three
 * view-model flows collected as state, while the picks live in a saveable list of (id, true)
 * pairs. EquipmentCard reads each item's pair through onPlaceholderClick and changes the list
 * through onBrandClick or onModelClick. The soft-keyboard state decides which list is shown and
 * when a search is re-run. On Next the picks and checkbox are saved through the view model, and
 * only then is OnFinish emitted.
 */
package app.onboarding.equipment

import android.view.ViewTreeObserver
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import app.analytics.LoggerHolder
import app.core.DeviceType2
import app.onboarding3.EquipmentItem
import app.onboarding3.EquipmentPlaceholder
import app.onboarding3.OnboardingEvent
import app.onboarding3.StepStandardLayout
import com.jalrilia.errorView
import com.jalrilia.loadingView
import com.jalrilia.showWhen
import com.jalrilia.successNotEmptyView
import com.jalrilia.compose.screens.onboarding.equipmentSteps.OnboardingEquipmentStepTwoViewModel
import com.jalrilia.equipment.EquipmentModel
import com.jalrilia.training.analytics.ScreenTag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import logging.AppLogger
import screen.OnboardingSettingsStore

@Composable
public fun EquipmentStepTwo(
  enabled: Boolean = true,
  coroutineScope: CoroutineScope,
  eventEmitter: MutableSharedFlow<OnboardingEvent>,
  viewModel: OnboardingEquipmentStepTwoViewModel = hiltViewModel()
) {
  val logger = AppLogger.logger
  val context = LocalContext.current
  val appMonitoring = LoggerHolder.current
  // rememberUpdatedState lets the Unit-keyed effects and click lambdas below read the latest
  // settings value instead of the one captured at first composition.
  val optionsState = rememberUpdatedState(OnboardingSettingsStore.dataStore.current)
  // listLoadingFlow feeds only the search-results branch, typesLoadingFlow feeds the grouped list
  // and the search field, and cameraDetectedFlow's Boolean gates the checkbox.
  val selectedModelsState = viewModel.listLoadingFlow.collectAsState()
  val selectedBrandsState = viewModel.typesLoadingFlow.collectAsState()
  val machineTypeState = viewModel.cameraDetectedFlow.collectAsState()
  val focusRequester = FocusRequester()
  // Saveable flag, false at start, that backs the checkbox and becomes the second argument of
  // saveEquipments.
  val checkedState = rememberSaveable(init = LoadingStateFactory)
  val expandedState = remember { mutableStateOf(false) }
  // Saveable, so after recreation it stays true and the machine-type effect below does not apply
  // the type a second time.
  val initializedState = rememberSaveable(init = FlagStateFactory)
  // Each entry is (id, true). The saver stores the bare list and the restorer wraps it in a fresh
  // MutableState.
  val selectedBrandsList = rememberSaveable(
    saver = listSaver(save = ListStateSaver, restore = ListStateRestorer),
    init = EmptyListStateFactory
  )

  LaunchedEffect(Unit) {
    appMonitoring.logScreenView(
      context = context,
      screen = ScreenTag.EQUIPMENT_BRAND_SELECTION
    )
  }

  val searchQueryState = rememberSaveable(init = SearchQueryStateFactory)
  val searchActiveState = rememberSaveable(init = ErrorStateFactory)
  // Next is enabled if anything is selected or the box is ticked; with an empty list and an
  // unticked box it is false.
  val nextEnabledState = rememberUpdatedState(selectedBrandsList.value.isNotEmpty() || loadingCheck(checkedState))

  // Tracks whether the soft keyboard is currently shown
  val keyboardVisibleState = remember { mutableStateOf(false) }
  val localView = LocalView.current
  val viewTreeObserver = localView.viewTreeObserver
  // Keyed on the observer, so a different observer re-registers. onDispose removes the listener so
  // it does not outlive this composable.
  DisposableEffect(viewTreeObserver) {
    val listener = ViewTreeObserver.OnGlobalLayoutListener {
      // getRootWindowInsets can return null when no insets are available; comparing with true maps
      // that case to "hidden".
      keyboardVisibleState.value = ViewCompat.getRootWindowInsets(localView)
        ?.isVisible(WindowInsetsCompat.Type.ime()) == true
    }
    viewTreeObserver.addOnGlobalLayoutListener(listener)
    onDispose { viewTreeObserver.removeOnGlobalLayoutListener(listener) }
  }
  val keyboardController = LocalSoftwareKeyboardController.current

  // With no stored machine type, the step asks the surrounding flow to retry by emitting OnRetry
  // once per entry into composition.
  LaunchedEffect(Unit) {
    if (optionsState.value.onboardingSelectedMachineType == null) {
      val ev = OnboardingEvent.OnRetry
      eventEmitter.emit(ev)
    }
  }

  // Applies the stored machine type only once per saved state
  LaunchedEffect(Unit) {
    // A null machine type is not filtered out here; it is logged and passed to setMachineType like
    // any other value.
    if (initializedState.value) return@LaunchedEffect
    val machineType = optionsState.value.onboardingSelectedMachineType
    logger.d("The loaded machineType is $machineType")
    viewModel.setMachineType(machineType)
    initializedState.value = true
  }

  // Keyed on the Boolean, so this restarts on every show and hide, but it only searches when the
  // keyboard becomes visible with a non-empty query. For example, with "ab" typed, reopening the
  // keyboard calls search("ab") again.
  LaunchedEffect(keyboardVisibleState.isStateTrue()) {
    if (keyboardVisibleState.isStateTrue()) {
      val query = searchQueryState.value
      if (query.isNotEmpty()) {
        viewModel.search(searchQueryState.value)
      }
    }
  }

  // Restarts whenever the selection list changes, including the first composition, and hides the
  // keyboard once something is picked while it is up.
  LaunchedEffect(selectedBrandsList.value) {
    if (selectedBrandsList.value.isNotEmpty() && keyboardVisibleState.isStateTrue()) {
      keyboardController?.hide()
    }
  }

  StepStandardLayout(
    title = 2132018855,
    isNextEnabled = nextEnabledState.value,
    enabled = enabled,
    showBack = viewModel.appConfig.flavorType != DeviceType2.JALRILIA_TV,
    onNext = {
      val selected = selectedBrandsList.value
      val checked = loadingCheck(checkedState)
      coroutineScope.launch {
        viewModel.saveEquipments(selected, checked)
        eventEmitter.emit(OnboardingEvent.OnFinish)
      }
    },
    onBack = {
      coroutineScope.launch {
        eventEmitter.emit(OnboardingEvent.OnBack)
      }
    }
  ) {
    // The checkbox shows only while the keyboard is hidden and the camera-detected flow reports
    // true.
    val showSelection = !keyboardVisibleState.isStateTrue() && machineTypeState.value
    AnimatedVisibility(
      visible = showSelection,
      enter = fadeIn() + expandIn(tween(300, easing = FastOutLinearInEasing), Alignment.TopStart),
      exit = fadeOut() + shrinkOut(tween(300, easing = FastOutLinearInEasing), Alignment.TopStart)
    ) {
      Row(verticalAlignment = Alignment.CenterVertically) {
        Checkbox(
          checked = loadingCheck(checkedState),
          onCheckedChange = { checkedState.value = it }
        )
      }
    }
    // The search field sits inside the brand state's success block, so its presence follows
    // typesLoadingFlow, not the search-results flow.
    selectedBrandsState.value.successNotEmptyView { _ ->
      OutlinedTextField(
        value = searchQueryState.value,
        onValueChange = { searchQueryState.value = it },
        modifier = Modifier
          .fillMaxWidth()
          .onFocusChanged { searchActiveState.value = it.isFocused },
        singleLine = true
      )
    }
    Spacer(modifier = Modifier.height(8.dp))
    // Brands grouped by letter while not searching, search results otherwise
    if (!keyboardVisibleState.value && searchQueryState.value.isEmpty()) {
      selectedBrandsState.value.errorView {
        // Retry reloads the brand data by setting the currently stored machine type again.
        IconButton(onClick = { viewModel.setMachineType(optionsState.value.onboardingSelectedMachineType) }) {
          Icon(imageVector = Icons.Filled.Refresh, contentDescription = null)
        }
      }
      selectedBrandsState.value.showWhen {
        Spacer(modifier = Modifier.height(8.dp))
      }
      selectedBrandsState.value.successNotEmptyView { brands ->
        Column(modifier = Modifier.focusRequester(focusRequester)) {
          // Each entry is destructured into a letter, shown as its header, and that letter's
          // equipment list.
          brands.forEach { (letter, equipments) ->
            Text(text = letter.toString())
            EquipmentCard(
              equipmentList = equipments,
              onBrandClick = { model -> selectedBrandsList.value = selectedBrandsList.value + (model.id to true) },
              onModelClick = { model -> selectedBrandsList.value = selectedBrandsList.value.filterNot { it.first == model.id } },
              onPlaceholderClick = { id -> selectedBrandsList.value.firstOrNull { it.first == id } ?: (id to false) }
            )
          }
        }
      }
    } else {
      selectedModelsState.value.loadingView {
        AnimateStar()
      }
      selectedModelsState.value.errorView {
        // Retry re-runs the search with whatever query is currently typed.
        IconButton(onClick = { viewModel.search(searchQueryState.value) }) {
          Icon(imageVector = Icons.Filled.Refresh, contentDescription = null)
        }
      }
      selectedModelsState.value.showWhen {
        Spacer(modifier = Modifier.height(8.dp))
      }
      selectedModelsState.value.successNotEmptyView { models ->
        EquipmentCard(
          equipmentList = models,
          onBrandClick = { model -> selectedBrandsList.value = selectedBrandsList.value + (model.id to true) },
          onModelClick = { model -> selectedBrandsList.value = selectedBrandsList.value.filterNot { it.first == model.id } },
          onPlaceholderClick = { id -> selectedBrandsList.value.firstOrNull { it.first == id } ?: (id to false) }
        )
      }
    }
  }
}

public fun loadingCheck(flag: MutableState<Boolean>): Boolean {
  return flag.value == true
}

// Placeholder grid shown while search results are loading
@OptIn(ExperimentalLayoutApi::class)
@Composable
public fun AnimateStar() {
  // Six placeholders, two per row, each 48% wide with 8dp spacing, mimic the two-column results
  // grid.
  FlowRow(
    modifier = Modifier.fillMaxWidth(),
    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
    maxItemsInEachRow = 2
  ) {
    repeat(6) {
      EquipmentPlaceholder(
        modifier = Modifier
          .padding(top = 8.dp)
          .fillMaxWidth(0.48f)
      )
    }
  }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
public fun EquipmentCard(
  equipmentList: List<EquipmentModel>,
  onBrandClick: (EquipmentModel) -> Unit,
  onModelClick: (EquipmentModel) -> Unit,
  onPlaceholderClick: (Int) -> Pair<Int, Boolean>
) {
  val config = LocalConfiguration.current
  val width = config.screenWidthDp
  val screenWidthDp = width
  val flag = screenWidthDp > 600
  // Integer division: 800dp gives 5 columns and 601dp gives 3, while 600dp or less always gives 2.
  val gridColumns = if (flag) width / 160 else 2
  FlowRow(
    modifier = Modifier.fillMaxWidth(),
    horizontalArrangement = Arrangement.spacedBy(8.dp),
    maxItemsInEachRow = gridColumns
  ) {
    for (listIndex in equipmentList) {
      // Runs for every item on each recomposition, scanning the selection list once per item.
      val selected = onPlaceholderClick(listIndex.id)
      // A tap selects an unselected item and deselects a selected one; the item shows the name.
      EquipmentItem(
        state = selected,
        equipmentBrand = listIndex,
        modifier = Modifier.fillMaxWidth(1f / gridColumns - 0.02f)
          .clickable { if (selected.second) onModelClick(listIndex) else onBrandClick(listIndex) }
      )
    }
  }
}

public fun State<Boolean>.isStateTrue(): Boolean {
  return value == true
}
