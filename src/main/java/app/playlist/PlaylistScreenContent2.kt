/*
 * Shows the playlist edit form through TrainingScreen, seeding its fields from a PlaylistState and
 * keeping form values and validation errors in remembered Compose state. Field edits go through
 * FormStateUpdater into formData. The screen's onBack slot gets ValidatePlaylistForm, which
 * receives the validator, the form state, the save callback, the scope, the error map and the
 * coordinator. The pagination state and the training selection callback are passed through
 * unchanged.
 */
package app.playlist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.ResourcePaginated
import app.compose.ChallengeCoordinator
import app.core.AppConfig
import app.playlist.form.PlaylistFormData
import app.playlist.form.TrainingScreen
import com.jalrilia.JalriliaContentStatus
import com.jalrilia.UiState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.playlist.PlaylistState
import kotlinx.coroutines.CoroutineScope

class PlaylistFormContent(
    private val uiState: UiState<ResourcePaginated<TrainingState>>,
    private val onBack: () -> Unit,
    private val onTrainingSelected: (Int) -> Unit,
    private val context: AppConfig,
    private val onSaveSuccess: (PlaylistFormData) -> Unit,
    private val scope: CoroutineScope,
    private val repository: ChallengeCoordinator
) {

    @Composable
    operator fun invoke(state: PlaylistState) {
        // remember has no keys, so the first PlaylistState seeds the form only once; a later state
        // with a new title does not reset it. Null thumbnails become empty strings.
        val formData = remember {
            mutableStateOf(
                PlaylistFormData(
                    name = state.title,
                    description = state.description,
                    isPublic = state.status == JalriliaContentStatus.PUBLIC,
                    bannerPhotoUrl = state.thumbnailLarge ?: "",
                    logoPhotoUrl = state.thumbnailSmall ?: ""
                )
            )
        }

        // Starts empty, so no labels show at first; because .value is read below, this composable
        // recomposes when a new map is assigned, not when the existing one is mutated in place.
        val formErrors: MutableState<HashMap<String, String>> =
            remember { mutableStateOf(hashMapOf<String, String>()) }

        TrainingScreen(
            form = formData.value,
            onFormChange = remember { FormStateUpdater(formData) },
            // The bottom button saves: it runs the validation, then the save.
            onBack = ValidatePlaylistForm(
                PlaylistFormValidator,
                formData,
                onSaveSuccess,
                scope,
                formErrors,
                repository
            ),
            labels = formErrors.value,
            selectable = true,
            trainingStates = uiState,
            onSelectChanged = onTrainingSelected,
            jalriliaContext = context


        )

    }
}
