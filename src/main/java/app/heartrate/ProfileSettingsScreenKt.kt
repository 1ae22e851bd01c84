/*
 * Composes the profile settings screen, where the user edits their avatar, name, body data, birth
 * date, maximum heart rate, session preferences and training days. ProfileSettingsViewModel
 * supplies every value through its state flows and receives every edit through its methods and
 * handler objects. A copy of the profile taken on first composition is compared with the live
 * profile to decide whether saving is possible. Changing the avatar runs through a permission
 * request, then the image cropper, then size checks, and then an upload launched in the view
 * model's scope. The upload state that comes back drives what AvatarEditor draws.
 */
package app.heartrate

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageView
import com.canhub.cropper.options
import com.jalrilia.SessionCount
import com.jalrilia.SessionDuration
import com.jalrilia.Resource
import com.jalrilia.UiState as UploadState
import com.jalrilia.common.HasAvatar
import com.jalrilia.compose.screens.settings.screens.profile.ProfileSettingsViewModel
import java.io.File
import java.util.Calendar
import kotlinx.coroutines.launch
import analytics.AppEvent
import app.devicedata.ErrorMessages
import app.resources.FormattedStringResource
import app.resources.R
import theme.AppColors
import app.upload.toFileOrNull
import components.FileAvatar
import app.ui.SaveButton
import components.SecondaryButton
import app.ui.UserAvatar
import fe.Feature
import logging.AppLogger
import navigation.NavigationController
import app.onboarding2.ChoiceSelector
import app.onboarding2.DatePicker as BirthDateSelector
import app.onboarding2.GenderSelector
import app.onboarding2.HeightPicker as HeightSelector
import app.onboarding2.NumberPicker
import app.onboarding2.WeightPicker as WeightSelector
import permissions.PermissionResult
import permissions.PhotoPermissionRequest
import app.settings3.SectionTitle
import app.settings3.SendingStateEffect
import settings.layout.SettingsItem
import app.menu.SettingsScreenLayout
import components.SettingsTextField
import app.analytics.LocalApplicationMonitoring as LocalEventTracker
import trainingdays.TrainingDaysSelector
import session.LocalUser

/**
 * Collects the view model's flows once per composition and builds the settings layout from them.
 * Edits go straight to the model, and save and navigation are handled by SaveButton and
 * SendingStateEffect.
 */
@Composable
fun ProfileSettingsScreen(
    navigator: NavigationController,
    model: ProfileSettingsViewModel = hiltViewModel()
) {
    val eventTracker = LocalEventTracker.current
    // Despite its name, this holds the current value of model.profile. Every read below is
    // null-safe and falls back to a default when no profile has loaded.
    val errorMessage by model.profile.collectAsState()
    // Avatar upload state. It feeds AvatarEditor and the effect that clears the cropper-open flag.
    val selectedImageUri by model.avatarUploadState.collectAsStateWithLifecycle()
    // The same model.state value is passed to both SendingStateEffect and SaveButton.
    val successAlertDialogShown by model.state.collectAsState()
    // Kept as a State object rather than a delegated value, so it is read through .value when used
    // as the name field's error flag.
    val userObject = model.nameFlow.collectAsState()
    // The current user may be null here, but AvatarEditor receives it through !!, so composing
    // this screen without a user throws NullPointerException.
    val userObservedObject = LocalUser.current
    // Snapshot of the profile used to detect unsaved changes
    val initialProfile = remember { mutableStateOf(model.profile.value) }
    // Computed once from the snapshot. A stored customValue starts the screen in custom mode,
    // while a missing customValue or missing fitness data starts it in computed mode.
    val isCustomMaxHeartRate = remember {
        mutableStateOf(initialProfile.value?.fitness?.maxHeartRate?.customValue != null)
    }
    val context = LocalContext.current
    // Receives the model, the send state and the navigator together so it can react to state
    // changes.
    SendingStateEffect(model, successAlertDialogShown, navigator)
    // Rebuilt on each recomposition. Gallery picking is always offered, the camera only when the
    // device reports any camera, and the crop is an oval with a fixed aspect ratio.
    val cropOptions = options {
        val hasCamera = context.packageManager.hasSystemFeature("android.hardware.camera.any")
        cropImageOptions.imageSourceIncludeGallery = true
        cropImageOptions.imageSourceIncludeCamera = hasCamera
        cropImageOptions.guidelines = CropImageView.Guidelines.ON
        cropImageOptions.cropShape = CropImageView.CropShape.OVAL
        cropImageOptions.fixAspectRatio = true
    }
    // Set while the cropper is open so that it is not launched twice
    val isPermissionGranted = rememberSaveable { mutableStateOf(false) }

    // Handles the cropper result. The open flag is cleared first so that a later tap can relaunch
    // the cropper whatever this result turns out to be.
    val startForCropImageAvatar = rememberLauncherForActivityResult(
        CropImageContract()
    ) { result ->
        isPermissionGranted.value = false
        if (result.isSuccessful) {
            val imagePath = result.getUriFilePath(context)
            if (imagePath != null) {
                eventTracker.track(context, AppEvent.CHANGE_AVATAR)

                // The previous upload job is cancelled before any check, so even a rejected file
                // stops an upload still in flight.
                val file = imagePath.toFileOrNull()
                model.uploadJob?.cancel()
                if (file == null) {
                    AppLogger.logger.error("Avatar file not found")
                    model.showMessage(ErrorMessages.fromResource(R.string.lbl_error_load_image))
                } else if (file.length() > 5 * 1000 * 1000) {
                    model.showMessage(ErrorMessages.fromResource(R.string.lbl_error_select_image_max_size))
                } else {
                    // Launched in viewModelScope, so the upload outlives this composition. The job
                    // is stored so the next pick can cancel it.
                    model.uploadJob = model.viewModelScope.launch { model.uploadAvatar(file) }
                }
            } else {
                // A successful result without a file path is only logged, and no message reaches
                // the user.
                AppLogger.logger.error("Picture file not created")
            }
        } else {
            // An error occurred
            val exception = result.error
            // A failed crop is logged and shown as a short toast with a generic error instead of
            // going through model.showMessage.
            AppLogger.logger.exception(exception)
            Toast.makeText(context, context.getString(R.string.error_unknown), Toast.LENGTH_SHORT).show()
        }
    }
    // Set to true by tapping the avatar and passed to PhotoPermissionRequest. Only GRANTED and
    // NOT_GRANTED reset it, so any other result leaves it true.
    val permissionAskedStylish = remember { mutableStateOf(false) }
    // The permission request is composed only when avatar editing is available for this account.
    // The same check disables the avatar tap further down.
    if (Feature.EDIT_AVATAR.isAvailable(model.account, null)) {
        PhotoPermissionRequest(permissionAskedStylish.value) { result ->
            if (result == PermissionResult.GRANTED) {
                // Launches the cropper only if it is not already open, and sets the flag right
                // after launching. This prevents two croppers when the grant arrives more than
                // once.
                if (isPermissionGranted.value.not()) {
                    startForCropImageAvatar.launch(cropOptions)
                    isPermissionGranted.value = true
                }
                permissionAskedStylish.value = false
            } else if (result == PermissionResult.NOT_GRANTED) {
                model.showMessage(ErrorMessages.fromResource(R.string.lbl_error_image_access))
                permissionAskedStylish.value = false
            }
        }
    }
    // Runs whenever the upload state changes. Any state other than Uploading clears the cropper
    // flag, which also resets a true value that rememberSaveable restored.
    LaunchedEffect(selectedImageUri) {
        if (selectedImageUri !is Resource.Uploading) {
            isPermissionGranted.value = false
        }
    }
    // Save is enabled when the live profile is not equal to the first-composition snapshot. The
    // save action is constructed and invoked on each click.
    SettingsScreenLayout(
        actions = {
            SaveButton(successAlertDialogShown, errorMessage != initialProfile.value) { ProfileSaveAction2(model)() }
        },
        titleRes = 2132018809,
        onBack = { navigator.navigateBack() },
        content = {
            Spacer(Modifier.padding(16.dp))
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The avatar tap only raises the permission flag. The permission callback above
                // decides whether the cropper opens.
                AvatarEditor(
                    avatar = userObservedObject!!,
                    onClick = { permissionAskedStylish.value = true },
                    state = selectedImageUri,
                    enabled = Feature.EDIT_AVATAR.isAvailable(model.account, null)
                )
                Spacer(Modifier.size(16.dp))
                // Zero width combined with weight 1 makes the name field take all row space left
                // after the 64 dp avatar and the 16 dp spacer.
                SettingsTextField(
                    modifier = Modifier.width(0.dp).weight(1f),
                    label = 2132019345,
                    value = errorMessage?.about?.username ?: "",
                    maxLines = 1,
                    isError = userObject.value,
                    onValueChange = NameChangeHandler(model)
                )
            }
            SectionTitle(2132019224)
            GenderSelector(errorMessage?.about?.gender) { it?.let(GenderUpdater(model)) }
            Spacer(Modifier.size(8.dp))
            HeightSelector(errorMessage?.about?.height ?: 100, ActivitySessionsCountUpdater(model))
            Spacer(Modifier.size(8.dp))
            WeightSelector(errorMessage?.about?.weight ?: 72, FollowersCountUpdater(model))
            Spacer(Modifier.size(8.dp))
            val birthDate = errorMessage?.about?.birthdate
            var calendar = birthDate?.let { date -> Calendar.getInstance().apply { time = date } }
            if (calendar == null) {
                // Used only when the profile has no birth date. Calendar months start at 0, so the
                // picker opens on 1 January 1990, and the time-of-day fields keep the current
                // time.
                calendar = Calendar.getInstance()
                calendar.set(1990, 0, 1)
            }
            BirthDateSelector(calendar, BirthdateUpdater(model))
            SectionTitle(2132018608)
            SettingsItem(
                title = 2132019265,
                icon = 2131231699,
                onClick = { navigator.openTrainingZones() }
            )
            Spacer(Modifier.size(8.dp))
            // The custom value wins over the computed one
            val maxHeartRate = model.currentProfile.value?.fitness?.maxHeartRate?.customValue
                ?: model.currentProfile.value?.fitness?.maxHeartRate?.defaultValue ?: 0
            NumberPicker(
                modifier = Modifier.fillMaxWidth(),
                labelRes = 2132019319,
                value = maxHeartRate,
                enabled = isCustomMaxHeartRate.value,
                onValueChanged = { model.setMaxHeartRate(it) }
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End
            ) {
                // Toggles custom maximum heart rate mode, swapping the label and icon to match.
                // The new flag is sent to the model, and the NumberPicker above accepts input only
                // while the flag is true.
                SecondaryButton(
                    text = stringResource(if (isCustomMaxHeartRate.value) 2132019425 else 2132017633),
                    icon = if (isCustomMaxHeartRate.value) 2131231289 else 2131231352,
                    onClick = {
                        isCustomMaxHeartRate.value = !isCustomMaxHeartRate.value
                        model.setCustomMaxHeartRate(isCustomMaxHeartRate.value)
                    }
                )
            }
            SectionTitle(2132018599)
            val sessionCounts = SessionCount.values().sortedBy { it.count }
            val sessionCount = errorMessage?.preferences?.sessionPerWeek
            val selectedCount = SessionCount.values().firstOrNull { it.count == sessionCount }
            ChoiceSelector(
                labelRes = 2132018717,
                items = sessionCounts,
                selected = selectedCount,
                onSelectedItemToString = { it?.count?.toString() ?: "" },
                onNewValueSelected = SessionCountUpdater(model)
            )
            Spacer(Modifier.size(8.dp))
            val sessionDurations = SessionDuration.values().sortedBy { it.ordinal }
            val sessionDuration = errorMessage?.preferences?.averageSessionDuration
            val selectedDuration = SessionDuration.values().firstOrNull { it.key == sessionDuration }
            ChoiceSelector(
                labelRes = 2132017369,
                items = sessionDurations,
                selected = selectedDuration,
                onSelectedItemToString = { it?.let { d -> context.getString(d.labelResId) } ?: "" },
                onNewValueSelected = SessionDurationUpdater(model)
            )
            Spacer(Modifier.size(8.dp))
            Text(
                text = String.format(stringResource(2132018852), stringResource(2132017341)),
                modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
                color = AppColors.secondaryText,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyMedium
            )
            TrainingDaysSelector(
                days = errorMessage?.goals?.schedule?.days ?: emptyList(),
                onDaysChange = { model.setTrainingDays(it) },
                readOnly = false
            )
            Spacer(Modifier.size(100.dp))
        }
    )
}

/**
 * Draws a 64 dp avatar that can be tapped when enabled. After a successful upload it shows the
 * uploaded local file, and otherwise the user's stored avatar. When enabled, it overlays a rotated
 * icon and a circular progress ring during an upload, or a small attach badge in the top-end
 * corner in any other state.
 */
@Composable
fun AvatarEditor(
    avatar: HasAvatar,
    onClick: () -> Unit,
    state: UploadState<File>,
    enabled: Boolean = true
) {
    // When disabled, a plain Modifier is used, so the avatar has no click handling or click
    // semantics.
    val avatarModifier = if (enabled) {
        Modifier.clickable(onClickLabel = "Change avatar button", role = Role.Image, onClick = onClick)
    } else {
        Modifier
    }
    Box {
        // The Success branch receives the uploaded File together with the stored avatar URL. Every
        // other state, including a failure, falls back to UserAvatar.
        if (state is UploadState.Success) {
            FileAvatar(avatarModifier, state.data, avatar.avatarUrl, 64)
        } else {
            UserAvatar(
                modifier = avatarModifier,
                avatar = avatar,
                size = 64f
            )
        }
        // Nothing is overlaid when editing is disabled, not even progress for an upload in
        // progress.
        if (enabled) {
            when (state) {
                is Resource.Uploading -> {
                    // Progress fraction for the indicator, which expects values from 0 to 1. For
                    // example, 250 uploaded of 1000 total gives 0.25, a quarter ring.
                    val total = state.uploaded / state.total
                    // The 18 dp padding shrinks the icon inside the same 64 dp square as the ring,
                    // so it sits centred within the spinner.
                    Icon(
                        painter = painterResource(R.drawable.avatar_rotary_uploading_100),
                        contentDescription = "",
                        modifier = Modifier
                            .size(64.dp)
                            .padding(18.dp)
                            .rotate(180f),
                        tint = MaterialTheme.colorScheme.primary
                    )
                    CircularProgressIndicator(
                        progress = total, modifier = Modifier.size(64.dp)
                    )
                }
                else -> {
                    // RoundedCornerShape(100) rounds by 100 percent, which makes the 24 dp
                    // background a circle. Color.Unspecified keeps the drawable's own colours.
                    Icon(
                        painter = painterResource(R.drawable.ic_attach),
                        contentDescription = "",
                        modifier = Modifier
                            .size(24.dp)
                            .background(MaterialTheme.colorScheme.tertiary, RoundedCornerShape(100))
                            .padding(4.dp)
                            .align(Alignment.TopEnd),
                        tint = Color.Unspecified
                    )
                }
            }
        }
    }
}
