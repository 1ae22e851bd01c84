/*
 * Draws a training's settings card as one lazy-list item: a thumbnail backdrop, up to two option
 * panels, an optional video-quality picker, a switch and two confirmation dialogs. The item keeps
 * no state of its own; every flag is a MutableState owned by the caller, which this code reads to
 * decide what is visible and writes from click and dialog callbacks. Panel clicks and the switch
 * never commit a risky change directly, but raise a flag that opens a dialog, and only the
 * dialog's confirm callback changes the toggles. Changes to firstToggle are reported back through
 * onChanged.
 */
package app.training

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.jalrilia.ContentType
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.compose.screens.settings.screens.corporate.CorporateModeSettingsViewModel
import com.jalrilia.download.repository.DownloadRepository
import com.jalrilia.media.MediaException
import components.ConfirmationDialog
import components.ConfirmationTextDialog
import components.SettingSwitch
import media.MediaQuality
import prefkeys.PreferenceKeys
import util.map.VideoQuality
import selector.QualitySelector
import storage.PreferenceStore
import app.ui.theme.ColorPalette

/**
 * A function object of type LazyItemScope.() -> Unit, so an instance can be passed wherever a
 * lazy-list item's content lambda is expected; writes to the shared states recompose every reader
 * of them.
 */
class TrainingSettingsItem(
    val trainingState: TrainingState,
    val enabled: Boolean,
    val firstToggle: MutableState<Boolean>,
    val secondToggle: MutableState<Boolean>,
    val onChanged: (Boolean) -> Unit,
    val showFirstPanel: MutableState<Boolean>,
    val showSecondPanel: MutableState<Boolean>,
    val showThirdPanel: MutableState<Boolean>,
    val showFourthPanel: MutableState<Boolean>,
    val firstPending: MutableState<Boolean>,
    val secondPending: MutableState<Boolean>,
    val corporateModeViewModel: CorporateModeSettingsViewModel,
    val downloadRepository: DownloadRepository,
    val thirdToggle: MutableState<Boolean>
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        Box {
            // Drawn first inside the Box so the Column below is stacked over the image; a null
            // thumbnail is passed on as an empty string.
            trainingImage(url = trainingState.thumbnail ?: "")

            // The 84dp bottom padding keeps the column's content clear of the lower edge of the
            // card.
            Column(
                modifier = Modifier
                    .padding(top = 32.dp, bottom = 84.dp)
                    .fillMaxSize()
            ) {
                Text(
                    text = stringResource(R.string.new_training_settings_header),
                    modifier = Modifier
                        .padding(16.dp)
                        .fillMaxWidth(),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium
                )


                // Both panels take weight 1f, so when both are visible each gets half the row's
                // width, less the 16dp gap.
                Row(
                    modifier = Modifier.padding(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    if (showFirstPanel.value) {
                        Box(modifier = Modifier.weight(1f)) {
                            firstOptionPanel(
                                Modifier
                                    .height(500.dp)
                                    .clickable {
                                        // A click does nothing once secondToggle is set.
                                        // Otherwise, with firstToggle on, it opens the text
                                        // confirmation instead of switching; with firstToggle off
                                        // it sets secondToggle at once.
                                        if (!secondToggle.value) {
                                            if (firstToggle.value) showFourthPanel.value = true
                                            else secondToggle.value = true
                                        }
                                    },
                                trainingState,
                                secondToggle.value,
                                showSecondPanel,
                                showThirdPanel
                            )
                        }
                    }
                    // The second panel's visibility follows firstPending, not a show flag. It
                    // receives the inverse of secondToggle, so exactly one of the two panels gets
                    // true.
                    if (firstPending.value) {
                        Box(modifier = Modifier.weight(1f)) {
                            secondOptionPanel(
                                Modifier
                                    .height(500.dp)
                                    .clickable {
                                        // Only reachable while secondToggle is set; raising
                                        // secondPending opens the text confirmation in its reverse
                                        // direction.
                                        if (secondToggle.value) secondPending.value = true
                                    },
                                trainingState,
                                !secondToggle.value,
                                showSecondPanel,
                                showThirdPanel
                            )
                        }
                    }
                }

                // Video quality selection, only for scenic and coaching content
                val contentType = trainingState.content_type
                if (contentType == ContentType.SCENIC || contentType == ContentType.COACHING) {
                    // The !! means composition throws if the preference store cannot be obtained.
                    val preferences = PreferenceStore.get(LocalContext.current)!!
                    val qualityKey = PreferenceKeys.VIDEO_QUALITY
                    // Starts from the stored quality key, or the default key when none is stored,
                    // converted to a MediaQuality.
                    var selectedQuality: MediaQuality? = VideoQuality.fromKey(
                        preferences.getString(qualityKey, VideoQuality.DEFAULT.key)
                    ).toMediaQuality()
                    val availableQualities = trainingState.availableQualities
                    if (availableQualities.isNotEmpty()) {
                        // A stored preference the media does not offer falls back to the first
                        // offered quality; for example, a preference absent from [A, B] becomes A.
                        if (!availableQualities.contains(selectedQuality)) {
                            selectedQuality = availableQualities.first()
                        }
                    } else {
                        // With no offered qualities, the mismatch is reported together with the
                        // title, id and source keys, and no quality is selected.
                        corporateModeViewModel.errorReporter.report(
                            MediaException(
                                "No qualities available for for this media: ${trainingState.title} (${trainingState.trainingId}) \n- Target Quality : ${selectedQuality.label} \n- Qualities available: ${trainingState.videoSources.keys}"
                            )
                        )
                        selectedQuality = null
                    }
                    // remember keeps only the first composition's value; later recompositions
                    // recompute selectedQuality but do not reset this state.
                    val qualityState = remember { mutableStateOf(selectedQuality) }

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(2132019226),
                            color = ColorPalette.secondaryText,
                            style = MaterialTheme.typography.bodyMedium
                        )
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // A downloaded quality overrides the stored preference
                            val downloadedQuality = downloadRepository.currentState().quality?.toMediaQuality()
                            // Runs each time this row is composed: a quality reported by the
                            // download repository is written to preferences and replaces the
                            // selection, overriding any earlier pick.
                            if (downloadedQuality != null) {
                                preferences.edit().putString(qualityKey, VideoQuality.from(downloadedQuality).key).apply()
                                qualityState.value = downloadedQuality
                            }
                            QualitySelector(
                                qualityState.value,
                                trainingState.availableQualities,
                                downloadedQuality
                            ) { quality ->
                                preferences.edit()
                                    .putString(PreferenceKeys.VIDEO_QUALITY, VideoQuality.from(quality).key)
                                    .apply()
                                // Updating the state recomposes the selector with the new choice;
                                // the preference write above persists it across compositions.
                                qualityState.value = quality
                            }
                        }
                    }
                }

                // Turning the switch on sets firstToggle right away. Turning it off leaves
                // firstToggle true and only raises thirdToggle, so the switch stays on until the
                // dialog is confirmed.
                SettingSwitch(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 16.dp),
                    2132017353,
                    enabled = enabled,
                    checked = firstToggle.value,
                    onCheckedChange = { checked ->
                        if (checked) firstToggle.value = true
                        else thirdToggle.value = true
                    }
                )

                // Confirming clears firstToggle; dismissing keeps it true. Both paths lower
                // thirdToggle, which hides the dialog.
                ConfirmationDialog(
                    visible = thirdToggle.value,
                    titleRes = 2132019034,
                    messageRes = 2132019032,
                    confirmRes = 2132018158,
                    dismissRes = 2132018126,
                    onConfirm = {
                        firstToggle.value = false
                        thirdToggle.value = false
                    },
                    onDismiss = {
                        firstToggle.value = true
                        thirdToggle.value = false
                    }
                )

                // The two option names swap places depending on the pending choice
                val message = if (secondPending.value) {
                    // Opened from the second panel, the first format argument is one name and the
                    // second the other; opened from the first panel, the order is reversed.
                    String.format(
                        stringResource(2132019035),
                        stringResource(2132018872),
                        stringResource(2132019643)
                    )
                } else {
                    String.format(
                        stringResource(2132019035),
                        stringResource(2132019643),
                        stringResource(2132018872)
                    )
                }
                // One dialog serves both directions: confirm sets secondToggle to the inverse of
                // secondPending before clearing it. From the first panel (secondPending false)
                // secondToggle becomes true; from the second (secondPending true) it becomes
                // false. In both cases firstToggle is cleared.
                ConfirmationTextDialog(
                    visible = showFourthPanel.value || secondPending.value,
                    titleRes = 2132019034,
                    message = message,
                    confirmRes = 2132018158,
                    dismissRes = 2132018126,
                    onConfirm = {
                        secondToggle.value = !secondPending.value
                        firstToggle.value = false
                        showFourthPanel.value = false
                        secondPending.value = false
                    },
                    onDismiss = {
                        showFourthPanel.value = false
                        secondPending.value = false
                    }
                )

                // Keyed on the toggle's value, so onChanged fires on first composition and again
                // after every change, including the change made by either dialog.
                LaunchedEffect(firstToggle.value) {
                    onChanged(firstToggle.value)
                }
            }
        }

        // Emitted after the Box as a sibling in the item, adding 64dp of space below the card.
        Spacer(modifier = Modifier.height(64.dp))
    }
}
