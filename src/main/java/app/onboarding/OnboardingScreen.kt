/*
 * Builds the environments step of onboarding: a multi-select grid of scenery toggles inside a
 * StepPanel. OnboardingScreenContent holds the list of (key, checked) pairs in saveable state,
 * seeded from the user's saved environments. It hands that list to ValueChooserContent, which
 * wraps a checkable ToggleGroupContent and writes every change back. Confirming launches
 * LoadOnboardingFilters on the passed-in scope.
 */
package app.onboarding

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.onboarding3.LabelText
import app.onboarding3.OnboardingEvent
import app.onboarding3.SceneryTypeItem
import app.onboarding3.StepPanel
import app.onboarding3.ToggleGroupContent
import app.onboarding3.ToggleSwitch
import app.ui.theme.scaledSize
import com.jalrilia.SceneryType
import com.jalrilia.compose.screens.onboarding.OnboardingScreenViewModel
import kotlinx.coroutines.launch
import device.isTablet

/**
 * Lays out scenery toggles right-aligned, at most three per row, and looks up getState by each
 * scenery key. The first toggle takes focus once on entry.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SceneryToggles(
    enabled: Boolean = false,
    items: List<SceneryType>,
    registerToggle: (String) -> Unit,
    onToggle: (Pair<String, Boolean>) -> Unit,
    getState: (item: String) -> Pair<String, Boolean>
) {
    val focusRequester = remember { mutableStateOf(FocusRequester()) }

    // On large screens (enabled) each tile gets a fixed scaled width. Otherwise each tile takes
    // 48% of the row, so two tiles use 96% and leave the rest for the 8dp gap.
    val childModifier = if (enabled) {
        Modifier.width(scaledSize(288))
    } else {
        Modifier.fillMaxWidth(.48f)
    }

    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        maxItemsInEachRow = 3
    ) {
        items.forEachIndexed { index, item ->
            // Only the first toggle takes the initial focus
            val modifier = childModifier.then(
                if (index == 0) {
                    Modifier.focusRequester(focusRequester.value)
                } else {
                    Modifier
                }
            )
            // Inside the content lambda, modifier shadows the outer one, so SceneryTypeItem
            // receives whatever ToggleSwitch passes down. state.second drives its checked look.
            ToggleSwitch(
                modifier = modifier,
                state = getState(item.key),
                registerToggle = registerToggle,
                onToggle = onToggle,
            ) { modifier, state ->
                SceneryTypeItem(
                    modifier = modifier,
                    item,
                    state.second
                )
            }
        }
    }

    LaunchedEffect(Unit) {
        focusRequester.value.requestFocus()
    }
}

/**
 * Uses the layout from SceneryToggleContent(enabled) as the group's toggles, seeds the group with
 * defaultValues, and forwards every change to onValueChange.
 */
@Composable
fun ValueChooserContent(enabled: Boolean = false, defaultValues: List<Pair<String, Boolean>>, onValueChange: (List<Pair<String, Boolean>>) -> Unit) {
    val content = SceneryToggleContent(enabled)
    ToggleGroupContent(
        initialToggles = defaultValues,
        onToggle = onValueChange,
        checkable = true,
        toggles = { registry, registerToggle, updateState -> content(registry, registerToggle, updateState) }
    )
}


@Composable
fun OnboardingScreenContent(
    coroutineScope: CoroutineScope,
    eventEmitter: MutableSharedFlow<OnboardingEvent>,
    model: OnboardingScreenViewModel = hiltViewModel()
) {
    val uiState = model.state.collectAsStateWithLifecycle()

    // listSaver saves the pair list itself and wraps it in a new MutableState on restore. The
    // first value comes from environments via toPairList, or is an empty list when the profile,
    // its preferences or its environments are null.
    val currentValues = rememberSaveable(
        saver = listSaver<MutableState<List<Pair<String, Boolean>>>, Pair<String, Boolean>>(
            save = { it.value },
            restore = { mutableStateOf(it) }
        )
    ) {
        mutableStateOf(uiState.value.userContext.userProfile?.preferences?.environments?.toPairList() ?: listOf())
    }
    StepPanel(
        heading = R.string.onboarding_environments_title,
        important = true,
        appNameVisible = false,
        confirmEnabled = true,
        onConfirm = {
            coroutineScope.launch {
                // LoadOnboardingFilters builds a block that is invoked here. It is given the
                // currentValues holder rather than its list.
                LoadOnboardingFilters(
                    model,
                    uiState,
                    currentValues,
                    eventEmitter
                )()
            }
        }
    ) {
        // String.format inserts the filters call-to-action string into the hint resource.
        LabelText(
            String.format(stringResource(R.string.textfield_hint), stringResource(R.string.onboarding_filters_cta))
        )
        Spacer(Modifier.height(24.dp))
        // Each change replaces the whole held list, which recomposes this screen and is the value
        // onConfirm later passes on.
        ValueChooserContent(isTablet(), currentValues.value, { currentValues.value = it })
    }
}
