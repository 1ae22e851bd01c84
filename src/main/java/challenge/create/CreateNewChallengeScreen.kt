/*
 * Shows the form for creating a challenge and submits it through CreateNewChallengeViewModel. The
 * screen collects the view model's input and create-state flows and writes the chosen type back
 * into the input whenever `item` changes. It builds the value field's label with its unit and
 * derives the button and loader state from the create state. On submit, free accounts are sent to
 * the offers screen. Otherwise, when `challengeId` is set, the existing challenge is deleted
 * before the new one is created; without it, the challenge is created directly.
 */
package challenge.create

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewModelScope
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import app.challenge.ui.ChallengeItemUi
import app.devicedata.ErrorMessages
import app.navigation.screens.OffersScreen
import app.ui.LoaderState
import checksum.UnitFormatter
import com.jalrilia.R
import com.jalrilia.UiState
import com.jalrilia.metric.UnitType
import com.jalrilia.profile.activities.objectif.create.CreateNewChallengeViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.NavigationController
import navigation.compose.RouteFactory

@Composable
internal fun CreateNewChallengeScreen(
    navigator: NavigationController,
    challengeId: Int? = null,
    item: ChallengeItemUi = ChallengeItemUi.DISTANCE,
    model: CreateNewChallengeViewModel = hiltViewModel(),
) {
    // Each new emission of these flows recomposes the screen, so `challengeInput` and
    // `createState` are snapshots of the current composition.
    val challengeInput by model.challengeInput.collectAsState()
    val createState by model.createStateFlow.collectAsState()
    val errorMessage = stringResource(R.string.offline_error_message)
    val state = model.applicationState.collectAsState().value
    val isDemo = state.userContext.isFreeAccount()
    // Keyed on `item`, this runs on first composition and again whenever `item` changes, replacing
    // only the type in the current input.
    LaunchedEffect(item) {
        val input = challengeInput.copy(type = item)
        model.challengeInputState.update { input }
    }

    val helper = stringResource(R.string.fragment_nouveau_defi_description)
    // For example, DISTANCE with a metric unit type gives the distance label followed by the
    // kilometres label in parentheses; any other unit type uses miles.
    val label = when (challengeInput.type) {
        ChallengeItemUi.DISTANCE -> {
            val unitRes = if (UnitFormatter.getInstance().unitType == UnitType.METRIC)
                R.string.label_kilometers else R.string.label_miles
            "${stringResource(challengeInput.type.labelRes)} (${stringResource(unitRes)})"
        }
        ChallengeItemUi.DURATION -> "${stringResource(challengeInput.type.labelRes)} (${stringResource(R.string.label_minutes)})"
        ChallengeItemUi.KCAL -> "${stringResource(challengeInput.type.labelRes)} (${stringResource(R.string.unit_kcal)})"
    }

    // The button is disabled while a save is loading or when the objective value is null or empty.
    // This check reads the view model's input state directly rather than the collected snapshot.
    val isFormValid = createState !is UiState.Loading &&
        !model.challengeInputState.value.objectiveValue.isNullOrEmpty()

    val iconState = when (createState) {
        is UiState.Success -> {
            // This effect starts when the Success branch enters composition and does not restart
            // while it stays there; it navigates only when an existing challenge id was given.
            LaunchedEffect(Unit) {
                if (challengeId != null) {
                    navigator.navigateTo(RouteFactory.create("profile_me_screen?profileId=" + "%02null%03"))
                }
            }
            navigator.isEnabled()
            LoaderState.SUCCESS
        }
        is UiState.Loading -> LoaderState.LOADING
        else -> LoaderState.IDLE
    }

    ChallengeForm(
        imageRes = R.drawable.picto_challenge,
        buttonTextRes = R.string.menu_create_new_challenge,
        labelTextField = label,
        iconRes = null,
        description = helper,
        isButtonEnabled = isFormValid,
        status = iconState,
        isDeleting = isDemo,
        newObjectiveState = challengeInput,
        updateObjectiveState = { input -> model.challengeInputState.update { input } },
        challengeViewModel = model,
        onCancelClicked = {
            navigator.isEnabled()
        }
    ) {
        // Free accounts never save and are sent to the offers screen instead.
        if (isDemo) {
            navigator.navigateTo(OffersScreen)
        } else {
            val errMsg = errorMessage
            // To replace an existing challenge, the screen marks the save as loading and deletes
            // the old one. A failure resets the state to Idle and shows the offline message. Each
            // emission of the delete flow then creates the challenge from the input value read at
            // that moment.
            if (challengeId != null) {
                model.viewModelScope.launch {
                    model.createState.value = UiState.Loading

                    model.braleLioRepository.deleteChallenge(challengeId)
                        .catch {
                            model.createState.value = UiState.Idle
                            model.showMessage(ErrorMessages.fromText(errMsg))
                        }
                        .collect {
                            val newChallenge = model.challengeInput.value
                            model.createChallenge(newChallenge, errMsg)
                        }
                }
            } else {
                // With no existing id, the challenge is created from the input snapshot of this
                // composition.
                val newChallenge = challengeInput
                model.createChallenge(newChallenge, errMsg)
            }
        }
    }
}
