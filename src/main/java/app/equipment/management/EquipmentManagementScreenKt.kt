/*
 * Shows the user's equipment profiles, lets them add one and rename one, and reacts to the results
 * of the add and details screens. The profile list and application state come from the view model
 * as lifecycle-aware flows. A result from the add screen posts a calibration message and refills
 * the form. A result from the details screen resets the model. Two one-time effects start the list
 * loader and record the screen view. The content shows a dashed "add" placeholder when the list is
 * empty, or a grid of cards otherwise. The rename dialog's confirm step checks the name before
 * asking the model to rename.
 */
package app.equipment.management

import fe.Feature as EquipmentAccess
import app.analytics.LocalApplicationMonitoring as LocalAnalytics
import components.ScreenDialog
import app.menu.SettingsScreenLayout
import app.navigation.screens.AddEquipmentScreen
import app.navigation.screens.EquipmentDetailsDestination
import destinations.EquipmentLimitScreen
import app.devicedata.ErrorMessages
import app.devicedata.MessageLevel as MessageType
import app.devicedata.UiMessage as SnackMessage
import navigation.NavigationController
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import app.R
import app.ui.theme.ColorPalette
import androidx.compose.material3.HorizontalDivider as Separator
import com.jalrilia.compose.screens.onboarding.connexionSteps.LocalEquipmentConnectionState
import com.jalrilia.compose.screens.settings.screens.equipmentManagement.EquipmentManagementScreenViewModel
import com.jalrilia.training.analytics.ScreenTag
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import android.os.Process

/**
 * Both result recipients deliver a Boolean from the screen they name. The model defaults to the
 * Hilt view model for the current navigation entry.
 */
@Composable
fun EquipmentManagementScreen(
    navigator: NavigationController,
    resultRecipient: ResultRecipient<AddEquipmentScreen, Boolean>,
    equipmentDetailResultRecipient: ResultRecipient<EquipmentDetailsDestination, Boolean>,
    model: EquipmentManagementScreenViewModel = hiltViewModel()
) {
    // Used for the calibration string and passed to analytics tracking.
    val context = LocalContext.current

    val analytics = LocalAnalytics.current
    // Collection pauses while the lifecycle is below STARTED, and each new list recomposes the
    // screen.
    val equipmentList by model.profiles.collectAsStateWithLifecycle()
    val equipmentManager = LocalEquipmentConnectionState.current
    val appState by model.applicationState.collectAsStateWithLifecycle()

    // Kept with plain remember, so it is lost on recreation while showListItemMore survives. The
    // dialog needs both, so it stays hidden after recreation until the user picks an item again.
    var selectedProfile by remember { mutableStateOf<AddedEquipmentState?>(null) }
    var showListItemMore by rememberSaveable { mutableStateOf(false) }
    // Name being edited in the rename dialog, reset whenever the selection or the dialog changes
    var profileName by remember(selectedProfile, showListItemMore) { mutableStateOf(selectedProfile?.name ?: "") }
    // Zero means the loader has not started, since it never equals a real process id.
    var loadedPid by rememberSaveable { mutableIntStateOf(0) }
    // Starts at 1 and is later overwritten from the list size during composition. Before the list
    // first composes, a limited account is therefore sent to the limit screen.
    var itemCount by rememberSaveable { mutableIntStateOf(1) }

    // An equipment was added: show the calibration message
    resultRecipient.onNavResult { result ->
        val isValidProfile = when (result) {
            is NavResult.Canceled -> false
            is NavResult.Value -> result.value
        }
        // A cancelled navigation counts as false, so only an explicit true result shows the
        // message.
        if (isValidProfile) {
            val calibrateMessage = context.getString(R.string.ok_to_cal)
            model.showMessage(ErrorMessages.create(calibrateMessage))
            // Runs after the message is queued, with the shared equipment connection state.
            model.fillFormFromProfile(equipmentManager)
        }
    }

    equipmentDetailResultRecipient.onNavResult { result ->
        val isValidProfile = when (result) {
            is NavResult.Canceled -> false
            is NavResult.Value -> result.value
        }
        if (isValidProfile) {
            // The model resets only when the details screen returned true; a cancel leaves the
            // model unchanged.
            model.reset(equipmentManager)
        }
    }

    // Start reading the equipment list only once
    LaunchedEffect(Unit) {
        // The process id is saveable, so on recreation the effect runs again but skips the loader
        // once it has started in this process. A restored process starts it again.
        if (loadedPid != Process.myPid()) {
            model.startEquipmentListLoader()
            loadedPid = Process.myPid()
        }
    }

    // Keyed on Unit and not saved, so the screen view is tracked again each time the composable
    // re-enters composition, including after recreation.
    LaunchedEffect(Unit) {
        analytics.track(context, ScreenTag.EQUIPMENT_MANAGE)
    }

    // Stored as a lambda so the layout's back callback and any other caller share one navigation
    // call.
    val onBackPress = {
        navigator.navigateBack()
    }

    SettingsScreenLayout(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        titleRes = R.string.equipment_management_title,
        onBack = { onBackPress() },
        scrollable = false,
        actions = {
            Spacer(Modifier.width(0.dp).weight(1f))
            if (EquipmentAccess.ADD.isAllowed(model.session, null) ||
                EquipmentAccess.MANAGE.isAllowed(model.session, null)
            ) {
                // Only shown when ADD or MANAGE is allowed for the session. On click, a limited
                // account with at least one item goes to the limit screen. For example, itemCount
                // 2 gives EquipmentLimitScreen, while itemCount 0 always gives AddEquipmentScreen.
                IconButton(
                    onClick = {
                        val direction =
                            if (itemCount > 0 && appState.account.isLimited()) EquipmentLimitScreen else AddEquipmentScreen
                        navigator.navigateTo(direction)
                    }
                ) {
                    Icon(imageVector = Icons.Filled.Add, contentDescription = null)
                }
            }
        },
        content = {
            Separator(Modifier.padding(vertical = 16.dp))
            Spacer(Modifier.height(20.dp))

            // Show list of equipment
            if (equipmentList.isEmpty()) {
                // Written during composition so the toolbar button skips the limit check while the
                // list is empty.
                itemCount = 0
                // The whole placeholder opens the add screen directly, which matches what the
                // toolbar picks when itemCount is 0.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(100.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .drawBehind {
                            // Drawn behind the row as a 1dp stroke with 10px dashes and 10px gaps.
                            // Its 8dp corner radius matches the clip shape, so the outline follows
                            // the clipped edge.
                            drawRoundRect(
                                color = ColorPalette.accent,
                                cornerRadius = CornerRadius(8.dp.toPx()),
                                style = Stroke(
                                    width = 1.dp.toPx(),
                                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f))
                                )
                            )
                        }
                        .clickable(onClick = { navigator.navigateTo(AddEquipmentScreen) }),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Filled.AddCircle,
                        contentDescription = null,
                        tint = ColorPalette.accent
                    )
                    Text(
                        text = stringResource(R.string.add_equipment),
                        color = ColorPalette.accent,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            } else {
                // Fits as many columns of at least 340dp as the width allows, with 8dp gaps. For
                // example, a 700dp width gives (700+8)/(340+8) = 2 columns.
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(340.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally)
                ) {
                    // Set inside the grid's content lambda, so it follows the list size whenever
                    // the grid content is rebuilt.
                    itemCount = equipmentList.size
                    // Editing stores the tapped profile and opens the dialog. The settings and
                    // card-click handlers are built per item from the model, the connection state
                    // and the navigator.
                    items(equipmentList) { equipment ->
                        ProfileCard.ProfileCardContent(
                            profile = equipment,
                            onEdit = {
                                selectedProfile = equipment
                                showListItemMore = true
                            },
                            onSettings = EquipmentClickHandler(model, equipmentManager, navigator),
                            onCardClick = EquipmentConfirmHandler(model, equipmentManager)
                        )
                    }
                }
            }
        },
    )

    // Dismiss only hides the dialog and keeps the selection. Because profileName is keyed on
    // showListItemMore, the typed name is reset the next time the dialog opens.
    ScreenDialog(
        visible = showListItemMore && selectedProfile != null,
        title = profileName,
        onTitleChange = { profileName = it },
        onDismiss = { showListItemMore = false },
        onConfirm = {
            showListItemMore = false
            selectedProfile?.let { current ->
                val nameEntered = it
                // A blank or whitespace-only name posts a long error snackbar and renames nothing.
                // Otherwise the model receives a copy of the profile with isPrimaryProfile set to
                // false, together with the entered name.
                if (nameEntered.isBlank()) {
                    model.showMessage(
                        SnackMessage(
                            level = MessageType.ERROR,
                            messageResId = R.string.error_empty_name,
                            duration = SnackbarDuration.Long
                        )
                    )
                } else {
                    // Rename the selected equipment
                    model.renameEquipment(current.copy(isPrimaryProfile = false), nameEntered)
                }
                // Cleared in both branches, so the next edit starts from a fresh selection.
                selectedProfile = null
            }
        }
    )
}
