/*
 * Shows the challenge form for the current browse challenge, using lifecycle-aware state collected
 * from BrowseViewModel. The title is built from the challenge type and, for distance, from the
 * formatter's unit system. Form edits go back through updateChallenge. On validation, the screen
 * either navigates to OffersScreen or starts through startCyroRio, whose SetFlagTrueAction opens
 * the navigation dialog composed here.
 */
package app.browse.ui2

import com.jalrilia.R
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.browse.ui.startCyroRio
import app.navigation.screens.OffersScreen
import app.ui.AlertDialogs
import challenge.create.ChallengeForm
import com.jalrilia.browse.BrowseViewModel
import app.challenge.ui.ChallengeItemUi
import com.jalrilia.metric.UnitType
import navigation.NavigationController
import app.ui.LoaderState
import checksum.UnitFormatter

object BrowseChallengeScreen {
    @Composable
    fun showBrowseChallenges(
        navigator: NavigationController, browseViewModel: BrowseViewModel = hiltViewModel()
    ) {
        // Read here in composition because the click lambda below runs outside composition, where
        // LocalContext.current cannot be read.
        val context = LocalContext.current

        val challengeInputState by browseViewModel.challengeInput.collectAsStateWithLifecycle()
        // Drives the navigation dialog. Only the SetFlagTrueAction passed to startCyroRio sets it
        // true, and dismissing the dialog sets it false.
        val showBottomSheet = remember { mutableStateOf(false) }
        val appState by browseViewModel.applicationState.collectAsStateWithLifecycle()
        // Derived from the collected applicationState, so the form and the click branch recompose
        // with the subscription flag.
        val isPremium = appState.userContext.isSubscribed

        // The title is the objective label followed by its unit in parentheses. Distance uses
        // unit_km or unit_mile, following the formatter's unit system. Energy uses unit_kcal and
        // duration uses unit_second. This when has no else branch, so it must cover every
        // ChallengeItemUi value.
        val title = when(challengeInputState.type) {
            ChallengeItemUi.DISTANCE -> {
                "${stringResource(
                    challengeInputState.type.labelRes
                )} (${if(UnitFormatter.getInstance().unitType == UnitType.METRIC) stringResource(
                    R.string.unit_km
                ) else stringResource(R.string.unit_mile)})"
            }
            ChallengeItemUi.KCAL -> {
                "${stringResource(
                    challengeInputState.type.labelRes
                )} (${stringResource(
                    R.string.unit_kcal
                )})"
            }
            ChallengeItemUi.DURATION -> {
                "${stringResource(
                    challengeInputState.type.labelRes
                )} (${stringResource(
                    R.string.unit_second
                )})"
            }
        }

        AlertDialogs.showNavigationDialog(
            navigator,
            showBottomSheet.value,
            onCancel = {
                showBottomSheet.value = false
            }
        )

        // The sixth argument is true only when objectiveValue has at least one character. A null
        // value counts as 0, so both null and "" give false, while "5" gives true. The loader
        // state is always IDLE here.
        ChallengeForm(
          R.drawable.preview_ride,
          R.string.home_free_ride,
            title,
            R.drawable.play,
            stringResource(id = R.string.start_ride),
            (browseViewModel.mutableChallengeInput.value.objectiveValue?.length ?: 0) > 0,
            LoaderState.IDLE,
            isPremium,
            challengeInputState,
            { browseViewModel.updateChallenge(it) },
            onCancelClicked = {navigator.isEnabled()},
            onClickValidated = {
                if(isPremium) {
                    // Taken when isPremium is true. The dialog flag is left unchanged.
                    navigator.navigateTo(OffersScreen)
                } else{
                    // Taken when isPremium is false. startCyroRio receives the action, which can
                    // later open the navigation dialog.
                    startCyroRio(
                        context,browseViewModel, SetFlagTrueAction(showBottomSheet)
                    )
                }

            }
        )
    }


}
