/*
 * Builds the session-frequency step of onboarding: an equal-width row of session-count toggles and
 * a wrapping grid of session-duration toggles. It also exposes two step lambdas, one for the
 * environments screen and one for this screen. OnboardingScreen seeds each choice from the user's
 * saved preferences and wraps it in a ToggleGroup, whose registerToggle, onToggle and getState
 * callbacks are passed down to the toggle composables. Each change callback keeps only the first
 * checked key, so one count and one duration are held at most. Next launches
 * OnboardingSaveSettings on the passed-in scope with both held values.
 */
package app.onboarding

import kotlinx.coroutines.flow.MutableSharedFlow
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import app.onboarding3.OnboardingEvent
import app.ui.device.ConnexionVariant
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import app.onboarding3.DurationItem
import app.onboarding3.HeadingText
import app.onboarding3.LabelText
import app.onboarding3.SessionCountItem
import app.onboarding3.StepStandardLayout
import app.onboarding3.ToggleGroup
import app.onboarding3.ToggleSwitch
import device.isTablet
import app.ui.theme.scaledSize
import com.jalrilia.R
import com.jalrilia.SessionCount
import com.jalrilia.SessionDuration
import com.jalrilia.compose.screens.onboarding.OnboardingScreenViewModel
import kotlinx.coroutines.launch

object OnboardingContent {
    /**
     * The step index and connection variant are ignored; only the scope and event flow reach
     * OnboardingScreenContent.
     */
    val screenContent: @Composable (Int, CoroutineScope, MutableSharedFlow<OnboardingEvent>, ConnexionVariant) -> Unit =
        { stepIndex, coroutineScope, eventNotifier, _ ->
            OnboardingScreenContent(
                coroutineScope,
                eventNotifier
            )
        }
    /**
     * Same signature as screenContent, but renders the session-frequency OnboardingScreen below.
     */
    val altScreenContent: @Composable (Int, CoroutineScope, MutableSharedFlow<OnboardingEvent>, ConnexionVariant) -> Unit =
        { stepIndex, coroutineScope, eventNotifier, _ ->
            OnboardingScreen(
                coroutineScope,
                eventNotifier
            )
        }

}

/**
 * enabled is forwarded as extraSmall to every SessionCountItem, and getState is looked up by each
 * item's count.
 */
@Composable
fun SessionCountToggles(enabled: Boolean = false,
    items: List<SessionCount>,
    registerToggle: (Int) -> Unit,
    onToggle: (Pair<Int, Boolean>) -> Unit,
    getState: (Int) -> Pair<Int, Boolean>
) {
    val focusRequester = remember { mutableStateOf(FocusRequester()) }
    Row(
        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Bottom,
    ) {
        // Zero width plus weight 1f gives every count an equal share of the row, whatever its
        // content.
        items.forEachIndexed { index, item ->
            Box(
                modifier = Modifier
                    .width(0.dp)
                    .weight(1f)
                    .align(Alignment.Bottom),
            ) {

                // state.first is the key and state.second the checked flag. The checked callback
                // re-emits that key with the new flag, so checking an item whose count is 3 sends
                // Pair(3, true) to onToggle.
                val state = getState(item.count)
                // Only the first item takes the initial focus
                ToggleSwitch(modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .then(if (index == 0) Modifier.focusRequester(focusRequester.value) else Modifier),
                    state = state,
                    onToggle = onToggle,
                    registerToggle = registerToggle) { m, state ->
                    val onChecked = remember(onToggle, state) { { ch: Boolean -> onToggle(Pair(state.first, ch)) } }
                    SessionCountItem(modifier = m, extraSmall = enabled, sessionCount = item, isChecked = state.second, onCheckedChange = onChecked)
                }
            }
        }
    }
    // Runs once when the row first enters composition and moves focus to the first count toggle.
    LaunchedEffect(Unit) {
        focusRequester.value.requestFocus()
    }
}


/**
 * Durations wrap onto several rows: up to five per row when enabled (the large-screen flag),
 * otherwise two. Weight 1f splits each row evenly, so seven durations on a phone would fill rows
 * of 2, 2, 2 and 1, with the last one taking the full width.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SessionDurationToggles(
    enabled: Boolean = false,
    items: List<SessionDuration>,
    registerToggle: (String) -> Unit,
    onToggle: (Pair<String, Boolean>) -> Unit,
    getState: (String) -> Pair<String, Boolean>
) {
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        maxItemsInEachRow = if (enabled) 5 else 2,
    ) {
        items.forEach { item ->
            val state = getState(item.key)
            ToggleSwitch(modifier = Modifier.weight(1f), state = state, onToggle = onToggle, registerToggle = registerToggle) { m, state ->
                DurationItem(modifier = m.height(scaledSize(72)), sessionDuration = item, isSelected = state.second)
            }

        }
    }
}

@Composable
fun OnboardingScreen(
    coroutineScope: CoroutineScope,
    eventEmitter: MutableSharedFlow<OnboardingEvent>,
    model: OnboardingScreenViewModel = hiltViewModel<OnboardingScreenViewModel>()
) {
    // uiState stays a State object so OnboardingSaveSettings can read its latest value. state is
    // the delegated snapshot used only for seeding.
    val uiState = model.state.collectAsStateWithLifecycle()
    val state by uiState
    // Seeded once from saved preferences and kept across configuration changes, so later profile
    // updates do not replace a choice already held. Null means nothing is selected.
    val sessionCountState = rememberSaveable { mutableStateOf(state.userContext.userProfile?.preferences?.sessionPerWeek) }
    val sessionDurationState = rememberSaveable { mutableStateOf(state.userContext.userProfile?.preferences?.averageSessionDuration) }
    val isLargeScreen = isTablet()
    // OnboardingSaveSettings builds a block that is invoked with the launched coroutine's scope as
    // its argument.
    val onDone: () -> Unit = {
        coroutineScope.launch {
            OnboardingSaveSettings(model, uiState, sessionCountState, sessionDurationState, eventEmitter)(this)
        }
    }
    StepStandardLayout(
        title = R.string.title_welcome,
        showBack = true,
        showSkip = false,
        isNextEnabled = true,
        onNext = onDone
    ) {
        LabelText(stringResource(2132018853))
        Spacer(Modifier.height(scaledSize(16)))
        HeadingText(content = HeadingContent.headingTextContent)
        Spacer(Modifier.height(scaledSize(8)))
        // A held value becomes a one-item checked list, so 3 gives [(3, true)]. Null gives an
        // empty list, so no toggle starts checked.
        val sessionCounts = sessionCountState.value?.let { listOf(Pair(it, true)) } ?: emptyList()
        val onSessionCountChange = remember(sessionCountState) {
            { selection: List<Pair<Int, Boolean>> -> sessionCountState.value = selection.firstOrNull { it.second }?.first }
        }
        ToggleGroup(sessionCounts, false, onSessionCountChange) { registerToggle, onToggle, getState ->
            SessionCountToggles(isLargeScreen, SessionCount.entries, registerToggle, onToggle, getState)
        }
        Spacer(Modifier.height(scaledSize(16)))
        HeadingText(content = HeadingContent.altHeadingTextContent)
        Spacer(Modifier.height(scaledSize(8)))
        val sessionDurations = sessionDurationState.value?.let { listOf(Pair(it, true)) } ?: emptyList()
        val onSessionDurationChange = remember(sessionDurationState) {
            { selection: List<Pair<String, Boolean>> -> sessionDurationState.value = selection.firstOrNull { it.second }?.first }
        }
        ToggleGroup(sessionDurations, false, onSessionDurationChange) { registerToggle, onToggle, getState ->
            SessionDurationToggles(isLargeScreen, SessionDuration.entries, registerToggle, onToggle, getState)
        }
    }
}
