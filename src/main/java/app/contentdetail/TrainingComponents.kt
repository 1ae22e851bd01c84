/*
 * Builds a TV screen for setting up a training session: picking equipment, a media format, a
 * switch, a training mode, and a start button that opens the training splash activity.
 * TrainingConfigurationScreen reads uiState from TrainingConfigurationViewModel and passes each
 * value down, and the children report choices back through callbacks that call the model's setters
 * or update model.state. The format and mode rows share a dialog pattern: a click stores a
 * composable lambda in remembered state, and the lambda is drawn while showDialog is true. The
 * equipment name is read again from the EquipmentManager singleton on each ON_RESUME. Starting
 * needs connected equipment and sets AgoraEngineWrapper's static fields before the activity is
 * launched.
 */
package app.contentdetail

import com.jalrilia.R
import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.jalrilia.compose.tv.contentdetail.TrainingConfigurationViewModel
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper
import com.jalrilia.trainingapps.helper.activity.play.TrainingSplashscreenActivity
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import components.ActionButton
import app.navigation.screens.EquipmentListTvDestination
import equipment.EquipmentManager
import kotlinx.coroutines.flow.update
import app.quality.MediaFormat
import app.core.TrainingMode
import java.util.Locale

/**
 * Calls onResume on each ON_RESUME of the current lifecycle owner. AndroidX lifecycles replay
 * events up to the current state to a newly added observer, so if the owner is already resumed,
 * onResume also fires once as soon as the observer is registered.
 */
@Composable
fun ObserveLifecycle(
    onResume: () -> Unit
) {
    val lifecycleOwner = LocalLifecycleOwner.current

    // Keyed on the owner, so if a different owner is supplied, the old observer is removed and a
    // new one is added to the new lifecycle.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                onResume()
            }
        }

        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer when the composable leaves the composition stops later resumes
        // from calling back into a screen that is gone.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
}

/**
 * Emits the caption and the row as siblings in the caller's layout, with no wrapper, so inside a
 * Column they stack. The modifier applies only to the row.
 */
@Composable
fun EquipmentItem(
    modifier: Modifier = Modifier,
    equipmentName: String,
    equipmentUpdate: () -> Unit,
    actionOnClick: () -> Unit
) {
    CaptionText(R.string.equipment_caption)

    // A blank name falls back to a placeholder text
    val displayedName = if (equipmentName.isBlank()) stringResource(R.string.no_equipment_selected) else equipmentName

    OptionRow(
        modifier = modifier,
        title = R.string.equipment,
        subtitle = displayedName,
        onClick = { actionOnClick() }
    )

    // Re-reads the equipment on each resume, so a choice made elsewhere, such as on the equipment
    // list this row navigates to, appears when this screen comes back.
    ObserveLifecycle(onResume = { equipmentUpdate() })
}

/**
 * Resolves the string resource and delegates to ToggleOption with the same styling arguments.
 */
@Composable
fun ToggleOptionRes(
    modifier: Modifier = Modifier,
    titleRes: Int,
    textAlign: TextAlign = TextAlign.Start,
    color: Color = MaterialTheme.colorScheme.onSecondary,
    selected: Boolean = false
) =
    ToggleOption(
        modifier = modifier,
        title = stringResource(titleRes),
        textAlign = textAlign,
        color = color,
        selected = selected
    )

@Composable
fun ToggleOption(
    modifier: Modifier = Modifier,
    title: String = "",
    textAlign: TextAlign = TextAlign.Start,
    color: Color = MaterialTheme.colorScheme.onSecondary,
    selected: Boolean = false
) {
    // Starts as selected so the selected entry is drawn highlighted before any focus event
    // arrives. After that, onFocusChanged overwrites the value.
    var focused by remember { mutableStateOf(selected) }
    val focusRequester = remember { FocusRequester() }

    // The first 8 dp padding is an outer margin and the background is drawn inside it. The second
    // 8 dp sits between the highlight edge and the text. The caller's modifier is appended last,
    // so a clickable passed in acts on the inner area.
    Text(
        text = title,
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp)
            .background(
                if (focused) MaterialTheme.colorScheme.secondary else Color.Transparent,
                RoundedCornerShape(8.dp)
            )
            .padding(8.dp)
            .focusRequester(focusRequester)
            .onFocusChanged { focused = it.isFocused }
            .focusable()
            .then(modifier),
        color = if (focused) color else MaterialTheme.colorScheme.onPrimaryContainer,
        textAlign = textAlign
    )

    // The selected entry takes the focus when first shown
    LaunchedEffect(Unit) {
        // Runs once after the first composition, when the focus requester is attached. In a list
        // of these, only the entry created with selected = true pulls focus.
        if (selected) {
            focusRequester.requestFocus()
        }
    }
}

@Composable
fun TrainingConfigurationScreen(
    navigator: DestinationsNavigator,
    trainingType: Int,
    model: TrainingConfigurationViewModel = hiltViewModel()
) {
    // Runs on every recomposition of this screen and writes the same contentId each time.
    model.state.update { it.copy(contentId = trainingType) }

    // Each new uiState emission recomposes the column with the new values.
    val uiState by model.uiState.collectAsState()

    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The update callback copies the singleton's current equipment name into the model state,
        // which then flows back as uiState.equipmentName.
        EquipmentItem(
            equipmentName = uiState.equipmentName,
            equipmentUpdate = {
                model.state.update { it.copy(equipmentName = EquipmentManager.instance().equipmentName) }
            },
            actionOnClick = { navigator.navigate(EquipmentListTvDestination) }
        )

        // The format row shows uiState.quality. The switch is bound to uiState.muteVideo and
        // reports changes through model.setEnabled.
        DropdownSelector(
            selected = uiState.quality,
            onSelected = { model.setMediaFormat(it) },
            checked = uiState.muteVideo,
            onCheckedChange = { model.setEnabled(it) }
        )

        TrainingTypeSection(
            trainingType = uiState.mode,
            onModeSelected = { model.setTrainingMode(it) }
        )

        // The button receives the whole uiState so it can read the mode and contentId at click
        // time.
        StartTrainingButton(model = model, uiState)
    }
}

@Composable
fun CaptionText(title: Int) {
    Text(
        text = stringResource(title),
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth(),
        color = MaterialTheme.colorScheme.onPrimaryContainer,
        style = MaterialTheme.typography.titleMedium
    )
}

/**
 * Shows subtitle text when one is given and the content slot otherwise. onFocusChanged sits before
 * clickable, so isFocused follows the row's own clickable focus target. While focus is on the
 * title Text, which is focusable on its own, the row is not highlighted.
 */
@Composable
fun OptionRow(
    modifier: Modifier = Modifier,
    title: Int,
    subtitle: String? = null,
    content: @Composable () -> Unit = {},
    onClick: () -> Unit = {}
) {
    var focused by remember { mutableStateOf(false) }

    Row(
        modifier
            .padding(horizontal = 8.dp)
            .fillMaxWidth()
            .background(
                if (focused) MaterialTheme.colorScheme.onPrimaryContainer else Color.Transparent,
                RoundedCornerShape(8.dp)
            )
            .onFocusChanged { focused = it.isFocused }
            .clickable(enabled = true, onClick = onClick)
            .padding(horizontal = 32.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Title
        Text(
            text = stringResource(title),
            modifier = Modifier.focusable(),
            color = if (focused) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.onPrimaryContainer,
            style = MaterialTheme.typography.bodyMedium
        )

        // Subtitle, or the custom content when there is none
        subtitle?.let {
            // Text returns Unit, which is non-null, so the elvis branch and content() run only
            // when subtitle is null.
            Text(
                it,
                color = if (focused) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.onPrimaryContainer
            )
        } ?: content()
    }
}


/**
 * Back or a tap outside calls showDialog(false). Visibility is owned by the caller's state, not by
 * this composable.
 */
@Composable
fun ContentDialog(
    title: Int,
    showDialog: (Boolean) -> Unit,
    contentDialog: @Composable () -> Unit
) {
    Dialog(onDismissRequest = { showDialog(false) }) {
        Column(
            Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.primaryContainer, RoundedCornerShape(8.dp))
        ) {
            Text(
                text = stringResource(title),
                modifier = Modifier.padding(8.dp),
                color = MaterialTheme.colorScheme.onPrimaryContainer
            )
            contentDialog()
        }
    }
}

@Composable
fun DropdownSelector(
    selected: MediaFormat,
    onSelected: (MediaFormat) -> Unit,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // Holds the dialog body as a composable lambda, rebuilt on each row click. It captures the
    // selected value current at that click and is invoked at the bottom while showDialog is true.
    var showDialog by remember { mutableStateOf(false) }
    var dialog by remember { mutableStateOf<@Composable () -> Unit>({}) }

    CaptionText(R.string.training_type)

    OptionRow(
        title = R.string.option,
        subtitle = selected.label.uppercase(Locale.ROOT),
        onClick = {
            showDialog = !showDialog
            dialog = {
                ContentDialog(
                    title = R.string.option,
                    showDialog = { showDialog = it },
                    contentDialog = {
                        EnumOptionsRow(selected) {
                            // Reports the choice first and then closes the dialog, so one pick
                            // both updates the model and hides the list.
                            onSelected(it)
                            showDialog = false
                        }
                    }
                )
            }
        }
    )

    // The switch and the row click both send !checked and ignore the switch's own new value, so
    // either path flips the flag the same way.
    OptionRow(
        title = R.string.option_enabled,
        content = {
            Switch(
                checked = checked,
                onCheckedChange = { onCheckedChange(!checked) }
            )
        },
        onClick = { onCheckedChange(!checked) }
    )

    if (showDialog) {
        dialog()
    }
}

/**
 * Saves the settings on every click, whether or not equipment is connected. It launches training
 * only when EquipmentManager reports connected equipment, and shows a short toast otherwise.
 */
@Composable
fun StartTrainingButton(
    model: TrainingConfigurationViewModel,
    uiState: ContentDetailUiState
) {
    val context = LocalContext.current
    var focused by remember { mutableStateOf(false) }
    // The requester is created once and kept across recompositions, so the LaunchedEffect below
    // targets the same node the modifier attached.
    val focusRequester by remember { mutableStateOf(FocusRequester()) }

    ActionButton(
        modifier = Modifier
            .onFocusChanged { focused = it.isFocused }
            .focusRequester(focusRequester),
        text = stringResource(R.string.start_training),
        icon = R.drawable.ic_play,
        isFocused = focused,
        onClick = {
            model.saveSettings()

            if (EquipmentManager.instance().connectedEquipment != null) {
                // AgoraEngineWrapper's mode and video must be set before the activity starts, since the splash screen
                // is launched without them in the intent.
                AgoraEngineWrapper.setMode(AgoraEngineWrapper.PlayEvent.valueOf(uiState.mode.key))
                // PlayEvent.valueOf throws IllegalArgumentException if mode.key is not the exact
                // name of a PlayEvent constant, so keys must match those constant names.
                AgoraEngineWrapper.requestedVideoId = uiState.contentId
                val intent = Intent(context, TrainingSplashscreenActivity::class.java)
                // The only extra passed; mode and training type travel through AgoraEngineWrapper
                // instead.
                intent.putExtra("needAllData", true)
                // Starts the activity with the composition's LocalContext.
                context.startActivity(intent)
            } else {
                // Show error message
                Toast.makeText(context, context.getString(R.string.no_equipment), Toast.LENGTH_SHORT).show()
            }
        }
    )

    // Gives the button initial focus once, when the screen is first shown.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
}

/**
 * Renders a fixed 150 by 100 dp card whose background, icon and text colours switch on focus. The
 * card uses hasFocus, which stays true while a descendant holds focus. focusRequester sits before
 * clickable, so it attaches to the clickable's focus target, and that is what requestFocus
 * targets.
 */
@Composable
fun SelectionCard(
    iconRes: Int,
    titleRes: Int,
    descriptionRes: Int,
    selected: Boolean,
    onClick: () -> Unit
) {
    val focused = remember { mutableStateOf(selected) }
    val focusRequester = remember { FocusRequester() }
    val shape = RoundedCornerShape(8.dp)

    Card(
        modifier = Modifier
            .size(150.dp, 100.dp)
            .clip(RoundedCornerShape(8.dp))
            .onFocusChanged { focused.value = it.hasFocus }
            .focusRequester(focusRequester)
            .clickable { onClick() },
        shape = shape,
        colors = CardDefaults.cardColors(
            containerColor = if (focused.value) MaterialTheme.colorScheme.secondary else Color.Transparent,
            contentColor = textColorFor(focused)
        )
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Row(Modifier.padding(8.dp)) {
                Icon(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    modifier = Modifier
                        .clip(CircleShape)
                        .size(24.dp)
                        .background(
                            if (focused.value) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.secondary,
                            RectangleShape
                        )
                        .padding(4.dp),
                    tint = if (focused.value) MaterialTheme.colorScheme.onSecondaryContainer else MaterialTheme.colorScheme.onSecondary
                )

                Spacer(Modifier.size(8.dp))

                Text(
                    text = stringResource(titleRes),
                    color = textColorFor(focused)
                )
            }

            Text(
                text = stringResource(descriptionRes),
                modifier = Modifier.padding(8.dp),
                color = textColorFor(focused)
            )
        }
    }

    // The selected card takes the focus when first shown
    LaunchedEffect(Unit) {
        if (selected) {
            focusRequester.requestFocus()
        }
    }
}

/**
 * Takes the MutableState rather than a Boolean so each caller reads focused.value at its own call
 * site. Focused text uses onSecondary over the secondary card colour. Unfocused text uses
 * onSecondaryContainer.
 */
@Composable
fun textColorFor(focused: MutableState<Boolean>): Color {
    return if (focused.value)
        MaterialTheme.colorScheme.onSecondary
    else
        MaterialTheme.colorScheme.onSecondaryContainer
}

/**
 * Follows the same stored-lambda dialog pattern as DropdownSelector. The subtitle reads challenge
 * only for TrainingMode.CHALLENGE and discovery for any other mode.
 */
@Composable
fun TrainingTypeSection(trainingType: TrainingMode, onModeSelected: (TrainingMode) -> Unit) {
    var showDialog by remember { mutableStateOf(false) }
    var dialog by remember { mutableStateOf<@Composable () -> Unit>({}) }

    CaptionText(R.string.training_type)

    OptionRow(
        title = R.string.training_mode,
        subtitle = stringResource(if (trainingType == TrainingMode.CHALLENGE) R.string.challenge else R.string.discovery),
        onClick = {
            showDialog = !showDialog
            dialog = {
                ContentDialog(
                    title = R.string.training_mode,
                    showDialog = { showDialog = it },
                    contentDialog = {
                        TrainingTypeRow(
                            trainingType = trainingType,
                            onModeSelected = {
                                onModeSelected(it)
                                showDialog = false
                            }
                        )
                    }
                )
            }
        }
    )

    if (showDialog) {
        dialog()
    }
}

/**
 * Shows one card per mode. The card matching trainingType is marked selected, so it takes focus
 * when the dialog opens.
 */
@Composable
fun TrainingTypeRow(
    trainingType: TrainingMode,
    onModeSelected: (TrainingMode) -> Unit
) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(32.dp),
        horizontalArrangement = Arrangement.Center
    ) {

        SelectionCard(
            iconRes = R.drawable.ic_discovery,
            titleRes = R.string.discovery,
            descriptionRes = R.string.discovery_desc,
            selected = trainingType == TrainingMode.DISCOVERY,
            onClick = { onModeSelected(TrainingMode.DISCOVERY) }
        )

        // The spacer has no size of its own, so the 8 dp padding on each side gives a 16 dp gap
        // between the cards.
        Spacer(Modifier.padding(8.dp))

        SelectionCard(
            iconRes = R.drawable.ic_challenge,
            titleRes = R.string.challenge,
            descriptionRes = R.string.challenge_desc,
            selected = trainingType == TrainingMode.CHALLENGE,
            onClick = { onModeSelected(TrainingMode.CHALLENGE) }
        )
    }
}

/**
 * Lists MediaFormat.supportedFormats as ToggleOptions. The entry equal to item is marked selected,
 * so it takes focus and is highlighted when the dialog opens. A click passes that option to
 * onItemClick.
 */
@Composable
fun EnumOptionsRow(
    item: MediaFormat,
    onItemClick: (MediaFormat) -> Unit
) {
    // Only the formats a user can pick are offered, in their declaration order.
    val options = MediaFormat.supportedFormats

    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        options.forEach { option ->
            ToggleOption(
                modifier = Modifier.clickable { onItemClick(option) },
                title = option.label.uppercase(Locale.ROOT),
                textAlign = TextAlign.Center,
                selected = option == item
            )
        }
    }
}
