package app.dialog2

import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.app.ActivityCompat
import app.lifecycle.BackHandler
import app.permissions.Equipment2
import com.jalrilia.login.findActivity
import logging.AppLogger

/**
 * A permission prompt to request camera permission.
 */
@Composable
fun CameraPermissionPrompt(
    enabled: Boolean = true,
    onPermissionActionUpdated: (PermissionState) -> Unit = {},
) {
    if (enabled) {
        SinglePermissionRequest(
            permission = Equipment2.CAMERA,
            messageRes = app.permissions.R.string.android15Camera,
            titleRes = app.permissions.R.string.permissionRequiredTitle,
            onPermissionActionUpdated = { onPermissionActionUpdated(it) }
        )
    }
}

/**
 * Prompts the user for all permissions returned by [Equipment2.EquipmentFactory.all].
 */
@Composable
fun PermissionGroupPrompt(
    enabled: Boolean = true,
    onPermissionActionUpdated: (PermissionState) -> Unit = {},
) {
    // While disabled nothing is composed. Enabling later creates fresh state and asks again.
    if (enabled) {
        val allPermissions = Equipment2.EquipmentFactory.all()
        RequestPermissions(
            permissions = allPermissions,
            messageRes = app.permissions.R.string.allPermissions,
            titleRes = app.permissions.R.string.appPermission,
            onPermissionActionUpdated = { onPermissionActionUpdated(it) }
        )
    }
}

/**
 * Prompts the user to grant the location permissions.
 */
@Composable
fun LocationPermissionPrompt(
    enabled: Boolean = true,
    onPermissionActionUpdated: (PermissionState) -> Unit = {},
) {
    if (enabled) {
        RequestPermissions(
            Equipment2.locationPermissions,
            app.permissions.R.string.location_permission_rationale,
            app.permissions.R.string.location_permission_rationale_title,
            onPermissionActionUpdated = onPermissionActionUpdated,
        )
    }
}

/**
 * On API 33 and above, prompts the user to allow posting notifications.
 *
 * Note that if a dialog prompt occurs, the "Later" action reports [PermissionState.LATER].
 */
@Composable
fun NotificationPermissionPrompt(
    enabled: Boolean = true,
    onPermissionActionUpdated: (PermissionState) -> Unit = {},
) {
    // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions compose
    // nothing.
    if (Build.VERSION.SDK_INT >= 33 && enabled) {
        var showDialog by remember { mutableStateOf(false) }
        // Allow opens the system request, and Later reports LATER without asking.
        showPermissionDialog(
            onAllowClicked = {
                showDialog = true
            },
            onLaterClicked = {
                showDialog = false
                onPermissionActionUpdated(PermissionState.LATER)
            }
        )
        // The request is composed only once showDialog is true, so its first-composition effect
        // asks at that moment.
        if (showDialog) {
            RequestPermissions(
                Equipment2.notificationPermissions,
                app.permissions.R.string.post_notifications_permission_rationale,
                app.permissions.R.string.post_notifications_permission_rationale_title,
                onPermissionActionUpdated = {
                    if (it in arrayOf(PermissionState.GRANTED, PermissionState.NOT_GRANTED)) {
                        // Only final outcomes hide the request. While ASKING or
                        // WAITING_FOR_RESPONSE it must stay composed, or its remembered state and
                        // launcher would be dropped.
                        showDialog = false
                    }
                    onPermissionActionUpdated(it)
                }
            )
        }
    }
}

/**
 * Prompts the user for a single permission.
 */
@Composable
fun SinglePermissionRequest(
    permission: Equipment2,
    messageRes: Int,
    titleRes: Int,
    enabled: Boolean = true,
    onPermissionActionUpdated: (PermissionState) -> Unit
) {
    // Passing enabled = false means the request never starts by itself.
    RequestPermissions(
        listOf(permission),
        messageRes,
        titleRes,
        enabled = enabled,
        onPermissionActionUpdated = onPermissionActionUpdated
    )
}

/**
 * The main parameterized dialog prompt for permissions. This will be used to request single or multiple
 * permissions, and to prompt for rationale.
 */
@Composable
fun RequestPermissions(
    permissions: List<Equipment2>,
    messageRes: Int,
    titleRes: Int,
    enabled: Boolean = true,
    onPermissionActionUpdated: (PermissionState) -> Unit
) {
    // Only the value of enabled at first composition counts; later changes do not restart the
    // request. The result callback resets this to false, so setting it to true again changes the
    // effect key and asks once more.
    var onAskPermissions by remember { mutableStateOf(enabled) }
    var permissionStatus by remember { mutableStateOf(PermissionState.IDLE) }
    var showRationale by remember { mutableStateOf(false) }
    var showGoToSettings by remember { mutableStateOf(false) }
    var openedSettings by remember { mutableStateOf(false) }

    val values = permissions.map { it.permission }.toTypedArray()

    fun updateStatus(status: PermissionState) {
        permissionStatus = status
    }

    val context = LocalContext.current

    // Once we ask the system for permission, we'll get the result. If not, then we need to prompt the user to
    // enable it manually.
    val multiplePermissionResultLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions(),
        onResult = { results ->
            onAskPermissions = false
            // Routes the outcome to the matching dialog or to the reported status.
            val selectionHandler: (PermissionState) -> Unit = { state: PermissionState ->
                when (state) {
                    PermissionState.RATIONAL -> {
                        showRationale = true
                    }

                    PermissionState.SETTINGS -> {
                        showGoToSettings = true
                    }

                    else -> {
                        updateStatus(state)
                    }
                }
            }
            if (results.isEmpty() && values.isNotEmpty()) {
                selectionHandler(PermissionState.NOT_GRANTED)
            } else if (results.isEmpty() || (results.all { (_, hasPermission) -> hasPermission })) {
                selectionHandler(PermissionState.GRANTED)
            } else {
                val notGranted = results.filter { (_, hasPermission) -> !hasPermission }
                val activity = context.findActivity()

                // Without an Activity, no dialog opens and no status is reported, so the status
                // stays ASKING.
                if (activity != null) {
                    // If any denied permission may still show a rationale, the rationale dialog is
                    // used. Otherwise the system will not prompt again, so the user is sent to app
                    // settings.
                    var rationaleMightBeShownLater = false
                    notGranted.forEach { (permission, _) ->
                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                            rationaleMightBeShownLater = true
                        }
                    }
                    if (rationaleMightBeShownLater) {
                        selectionHandler(PermissionState.RATIONAL)
                    } else {
                        selectionHandler(PermissionState.SETTINGS)
                    }
                }
            }
        }
    )

    if (showRationale) {
        showMessageDialog(
            title = stringResource(titleRes),
            message = stringResource(messageRes),
            okText = stringResource(app.permissions.R.string.ok),
            onOkClicked = {
                onAskPermissions = true
                showRationale = false
            },
            onCancelClicked = {
                updateStatus(PermissionState.NOT_GRANTED)
                showRationale = false
            }
        )
    }

    // The cancel label opens app settings through onCancelClicked, while the OK button, labelled as
    // cancel, reports NOT_GRANTED.
    if (showGoToSettings) {
        showMessageDialog(
            title = stringResource(titleRes),
            message = stringResource(messageRes),
            cancelText = stringResource(app.permissions.R.string.permissionGoToAppSettings),
            okText = stringResource(app.permissions.R.string.permissionCancel),
            onOkClicked = {
                updateStatus(PermissionState.NOT_GRANTED)
                showGoToSettings = false
            },
            onCancelClicked = {
                openedSettings = true
                showGoToSettings = false
                updateStatus(PermissionState.WAITING_FOR_RESPONSE)
                val uri = "package:" + (context.applicationContext.packageName)
                val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.parse(uri)
                context.startActivity(intent)
            }
        )
    }

    // While waiting for the user to come back from the app settings, ask again.
    BackHandler(onResume = {
        if (permissionStatus == PermissionState.WAITING_FOR_RESPONSE) {
            // When the app resumes after settings were opened, the request runs again so that a
            // permission granted in settings turns into a GRANTED result. The status moves to
            // ASKING first, so this runs once per return from settings.
            updateStatus(PermissionState.ASKING)
            multiplePermissionResultLauncher.launch(values)
        }
    })

    // Automatically ask for permission when we enter the composition for the first time.
    LaunchedEffect(onAskPermissions) {
        AppLogger.logger.debug("Ask: $onAskPermissions : ${values.joinToString("\n- ")}")

        if (onAskPermissions) {
            // The status is set to ASKING only after the launch, so a rationale OK that relaunches
            // reports ASKING again only if the status has changed since.
            multiplePermissionResultLauncher.launch(values)
            updateStatus(PermissionState.ASKING)
        }
    }

    // The status is reported only when it changes, including the initial IDLE. Reporting the same
    // status twice in a row does not fire the callback again.
    LaunchedEffect(permissionStatus) {
        AppLogger.logger.info("updateStatus: $permissionStatus")
        onPermissionActionUpdated(permissionStatus)
    }
}

/**
 * A permission prompt to request contacts permission.
 */
@Composable
fun ContactsPermissionPrompt(
    enabled: Boolean = true,
    onPermissionActionUpdated: (PermissionState) -> Unit = {},
) {
    if (enabled) {
        RequestPermissions(
            Equipment2.contactsPermissions,
            app.permissions.R.string.allPermissions,
            app.permissions.R.string.permission_contacts_just_friends_desc,
            onPermissionActionUpdated = { onPermissionActionUpdated(it) }
        )
    }
}
