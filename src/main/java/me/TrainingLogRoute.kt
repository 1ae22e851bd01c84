/*
 * Builds the training report screen for one training id. An effect keyed on the id loads the
 * training. The view model's rankState then decides what the body shows, and its details are
 * rendered only on success. The dialog flag and the selected training are remembered here and
 * handed down to TrainingDetailsContent. Platform picks returned by the export sheet are parsed
 * here, and the export runs in this composition's scope.
 */
package me

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import app.dto.Platform
import app.navigation.screens.ExportTrainingBottomSheetScreen
import app.showall.filter.CategoryHeader
import com.jalrilia.successView
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.TrainingDetailsModel
import com.jalrilia.trainingLog.ResultExportTrainingNav
import com.jalrilia.trainingLog.TrainingLogViewModel
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import navigation.NavigationController
import session.LocalUser

/**
 * The training log of one training: the training is loaded once for its id and its details shown;
 * the platforms picked in the export sheet come back through [resultRecipient] and the training
 * is shared to them.
 */
@Composable
fun TrainingLogRoute(
    trainingId: Int,
    navigator: NavigationController,
    resultRecipient: ResultRecipient<ExportTrainingBottomSheetScreen, ResultExportTrainingNav>,
    viewModel: TrainingLogViewModel = hiltViewModel(),
) {
    // The current user is read here and handed to the loading flow.
    val user = LocalUser.current
    val scope = rememberCoroutineScope()
    // rankState drives the screen body below.
    val state by viewModel.rankState.collectAsState()
    // These two states are held here so that they survive recomposition and are shared with the
    // details content.
    val showDialog = remember { mutableStateOf(false) }
    val training = remember { mutableStateOf<TrainingDetailsModel?>(null) }

    // Keyed on trainingId, so a new id cancels the running load and starts another.
    LaunchedEffect(trainingId) {
        // The terminal collect() has no action: the flow is run only for its side effects. The
        // catch before it routes any upstream error to ShowErrorHandler.
        LoadTrainingDetailsFlow(viewModel.trainingRepository.getTraining(trainingId), viewModel, user)
            .catch { ShowErrorHandler(it, viewModel) }
            .collect()
    }

    // The sheet hands back the platform keys joined by "|".
    resultRecipient.onNavResult { result ->
        if (result is NavResult.Value) {
            // For example, "a|b|" becomes platforms a and b. An empty string splits into one empty
            // item, which the filter drops, so no platforms remain.
            val platforms = result.value.platforms.split("|").filter { it.isNotEmpty() }.map { Platform(it) }
            // The export is launched in the composition scope, so it is cancelled if the route
            // leaves composition.
            scope.launch { ExportTrainingLogAction(viewModel, platforms) }
        }
    }

    // The Scaffold's padding is not applied to the Column. It is passed down to
    // TrainingDetailsContent.
    Scaffold(
        topBar = { CategoryHeader(navigator, JalriliaContentCategory.TRAINING_REPORT, JalriliaContent.SCENIC) }
    ) { padding ->
        Column(Modifier.verticalScroll(rememberScrollState())) {
            // Content appears only while the state is a success. TrainingDetailsContent returns a
            // function that is then invoked with the details.
            state.successView { details ->
                TrainingDetailsContent(viewModel.selectedIndex, viewModel, navigator, showDialog, training, padding)(
                    details as TrainingDetailsModel
                )
            }
        }
    }
}
