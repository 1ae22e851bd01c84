/*
 * Renders the settings screen in Compose: a grouped list of menu rows filtered by SDK level and
 * user roles, a logout link, a version line and, while an API user is loaded, a block of copyable
 * technical identifiers. SettingsScreen reads view model flows and keeps a local ScreenState,
 * which SettingsStateContent turns into a loader, a logout confirmation or the feedback dialog.
 * Each row gets a SupportActionHandler holding that same state holder, so a row click can open
 * those dialogs. The view model's sending state moves ScreenState back to NONE or LOADING.
 */
package app.settings3

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.batch.android.Batch
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import app.BaseMainActivity as BaseActivity
import com.jalrilia.R
import com.jalrilia.UiState as RequestState
import com.jalrilia.errorView
import com.jalrilia.idleView
import com.jalrilia.loadingView
import com.jalrilia.successView
import com.jalrilia.compose.screens.settings.SettingsViewModel
import com.jalrilia.training.analytics.ScreenTag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.milliseconds
import timber.log.Timber
import app.ui.LoaderState
import app.ui.LabeledCopyField
import app.ui.ConfirmationDialog
import app.ui.theme.ColorPalette
import app.dialogs.DialogLoader
import app.paging.ContentViewModel
import navigation.NavigationController
import app.state.UserRole
import app.core.DeviceType2
import app.analytics.LocalApplicationMonitoring
import app.menu.MenuItem2
import app.menu.MenuItem2.MyAccountItem
import app.menu.MenuItem2.AboutItem
import app.menu.MenuItem2.AssistanceItem
import app.menu.MenuItem2.MainItem
import app.menu.MenuItem2.SocialItem
import app.menu.MenuItem2.ToolsItem
import app.settings3.SettingsRowComposable
import app.menu.SettingsScreenLayout
import app.devicedata.ErrorMessages

/**
 * Once sendingState reaches SUCCESS it reloads unit preferences, shows a short snackbar and leaves
 * the screen; on ERROR it only shows a message. The hosting context must be a BaseActivity,
 * because the cast on success throws for any other context.
 */
@Composable
fun SendingStateEffect(
    viewModel: ContentViewModel? = null,
    sendingState: LoaderState,
    navigator: NavigationController
) {
    val context = LocalContext.current
    // Keyed on sendingState, so it runs again on every change. If the state changes during the 500
    // ms delay, the effect is cancelled and popBackStack is never reached.
    LaunchedEffect(key1 = sendingState) {
        if (sendingState == LoaderState.SUCCESS) {
            (context as BaseActivity).loadUnitPreferences()
            // With no viewModel no snackbar appears, but the back navigation below still happens.
            viewModel?.showMessage(ErrorMessages.getMessage(R.string.unit_changed, SnackbarDuration.Short))
            delay(500.milliseconds)
            navigator.popBackStack()
        }

        if (sendingState == LoaderState.ERROR) {
            viewModel?.showMessage(ErrorMessages.getMessage(R.string.error))
        }
    }
}
/**
 * A dialog whose content depends on the request state: idle shows the form, loading a spinner,
 * error a retry button and success an OK button that dismisses. Only the idle form is
 * start-aligned; every other state is centred.
 */
@Composable
fun SendFeedbackDialog(
    state: RequestState<Unit>,
    title: String?,
    onSendClicked: (String, String) -> Unit,
    onDismiss: () -> Unit
) {
    val defaultSubject = stringResource(R.string.user_feedback_subject)
    // remember has no key, so the subject is taken from the resource once and edits survive state
    // changes. A retry after an error therefore resends the text the user typed, and the body
    // starts as "-".
    val emailSubject = remember { mutableStateOf(defaultSubject) }
    val emailBody = remember { mutableStateOf("-") }

    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.secondaryContainer, RoundedCornerShape(8.dp))
                .padding(16.dp),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = if (state == RequestState.Idle) Alignment.Start else Alignment.CenterHorizontally
        ) {
            state.idleView {
                Text(title.orEmpty())
                OutlinedTextField(value = emailSubject.value, onValueChange = { emailSubject.value = it })
                OutlinedTextField(value = emailBody.value, onValueChange = { emailBody.value = it })
                Button(onClick = { onSendClicked(emailSubject.value, emailBody.value) }) {
                    Text(stringResource(android.R.string.ok))
                }
            }
            state.loadingView {
                CircularProgressIndicator()
            }
            state.errorView {
                // Retry calls the same send callback with the current field values.
                Button(onClick = { onSendClicked(emailSubject.value, emailBody.value) }) {
                    Text(stringResource(R.string.retry))
                }
            }
            state.successView {
                Button(onClick = onDismiss) {
                    Text(stringResource(android.R.string.ok))
                }
            }
        }
    }
}

@Suppress("ObsoleteSdkInt")
@Composable
fun SettingsScreen(
    navigator: NavigationController,
    model: SettingsViewModel = hiltViewModel()
) {
    // --- Contexts & Handlers ---
    val context = LocalContext.current
    val monitoring = LocalApplicationMonitoring.current

    // --- States exposés par le VM ---
    val tokenState = model.applicationState.collectAsStateWithLifecycle()
    val sendingState = model.mutableStatusState.collectAsStateWithLifecycle()

    // --- State for displaying dialogs ---
    val screenStateHolder = remember { mutableStateOf(ScreenState.NONE) }
    var screenState by screenStateHolder

    // --- Analytics ---
    LaunchedEffect(Unit) {
        monitoring.trackScreen(context, ScreenTag.SETTINGS)
    }

    // --- Bouton retour ---
    val backPopup: () -> Unit = { navigator.popBackStack() }

    // --- Contenu principal ---
    SettingsScreenLayout(titleRes = R.string.settings, onBack = backPopup) {
        Spacer(Modifier.size(16.dp))
        // Class name of the previously shown item. It starts as null on every composition, so the
        // first shown item always opens a group.
        var lastGroup: String? = null
        val settings = model.jalriliaContext

        MenuItem2.buildItems(settings).forEachIndexed { i, item ->

            // --- Skip interdit ---
            val allowed = isMenuItemAllowed(item, model)

            // Skips only this item. The index i still counts skipped items, which keeps drop(i +
            // 1) below aligned with the full list.
            if (!allowed) return@forEachIndexed

            // --- Groupes ---
            // The list is rebuilt to look at the next item; "null" stands for the end of the list
            val currentGroup = item::class.java.name
            // Rebuilds the full list and takes the next item after index i that is shown.
            // Past the end the String "null" stands in, and its class never matches an item class,
            // so the last item always counts as last in its group.
            val nextGroup = (MenuItem2.buildItems(settings).drop(i + 1)
                .firstOrNull { isMenuItemAllowed(it, model) } ?: "null")::class.java.name
            // Example with shown items A1, A2, B1 where the letter is the class: A1 has no
            // previous group and is followed by A2, so it is TOP; A2 is followed by B1, so it is
            // BOTTOM; B1 opens a group and is followed by the "null" end marker, so it is SINGLE.
            val firstInGroup = currentGroup != lastGroup
            val lastInGroup = nextGroup != currentGroup
            val position = when {
                firstInGroup && lastInGroup -> RowPosition.SINGLE
                firstInGroup -> RowPosition.TOP
                lastInGroup -> RowPosition.BOTTOM
                else -> RowPosition.MIDDLE
            }

            // Only the two main items listed in isHiddenMenuItem can be hidden, and only while no
            // API user is loaded; hidden rows are still drawn, just in the tertiary colours.
            val hidden = item.isHiddenMenuItem() && tokenState.value.userContext.apiLoadedUser == null

            // --- Titre section ---
            if (firstInGroup) {
                // The header is picked by item subclass and drawn only for the first row of a
                // group; main items have no header.
                when (item) {
                    is AssistanceItem -> R.string.other_help_menu_header
                    is MyAccountItem -> R.string.menu_group_account
                    is SocialItem -> R.string.menu_group_social
                    is ToolsItem -> R.string.menu_group_tools
                    is AboutItem -> R.string.key_about_settings
                    is MainItem -> null
                }?.let { SectionTitle(it) }
            }

            // Updated after the header so the next item is compared against this item's group.
            lastGroup = currentGroup

            // --- Row UI ---
            val backgroundColor = if (item is MainItem) {
                if (hidden) {
                    item.icon
                    item.description
                    MaterialTheme.colorScheme.tertiary
                } else {
                    MaterialTheme.colorScheme.primary
                }
            } else {
                MaterialTheme.colorScheme.onSecondary
            }

            val contentColor = if (item is MainItem) {
                // The onPrimary content colour applies only to main rows that are not hidden and
                // only outside the DeviceType2 flavor checked here; all other main rows use
                // onTertiary.
                if (!hidden && settings.flavorType != DeviceType2.TUNTURI_MOBILE) {
                    MaterialTheme.colorScheme.onPrimary
                } else {
                    MaterialTheme.colorScheme.onTertiary
                }
            } else {
                MaterialTheme.colorScheme.secondary
            }

            SettingsRowComposable(position, backgroundColor, contentColor, item,
                SupportActionHandler(item, model, context, navigator, screenStateHolder))

            Spacer(Modifier.height(1.dp))
        }

        Spacer(Modifier.height((40).dp))

        // Tapping sets LOGOUT, which SettingsStateContent shows as a confirmation dialog before
        // logging out.
        Text(
            stringResource(R.string.logout),
            modifier = Modifier
                .fillMaxWidth()
                .clickable { screenState = ScreenState.LOGOUT },
            color = ColorPalette.accent,
            textAlign = TextAlign.Center
        )
        // %1s and %2s are plain string conversions with minimum widths 1 and 2, not positional
        // indexes, so the label and version are joined in order by one space; a one-character
        // version gets one extra leading space.
        Text(
            String.format("%1s %2s", stringResource(R.string.version), settings.fullVersion),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center
        )

        // --- Affichage infos techniques si login ---
        if (tokenState.value.userContext.apiLoadedUser != null) {
            val user = tokenState.value.userContext.apiLoadedUser
            val userId = user?.id.toString()
            val deviceId = model.deviceIdentifierProvider.getDeviceIdentifier()
            val sessionStore = model.sessionStore
            val storedToken = sessionStore.fcmToken
            // A null or blank in-memory push token is refilled from the "FCMToken" preference, and
            // this write to the session store happens during composition.
            if (storedToken == null || storedToken.isBlank()) {
                sessionStore.fcmToken = sessionStore.preferences.getString("FCMToken", null)
            }
            val pushToken = sessionStore.fcmToken
            val purchaseToken = tokenState.value.userContext.localPurchaseToken
            // Loaded off the main thread while the account is valid. Any exception is logged and
            // the field is then shown empty.
            val advertisingToken by produceState<String?>(null, user) {
                value = withContext(Dispatchers.IO) {
                    try {
                        AdvertisingIdClient.getAdvertisingIdInfo(context).id
                    } catch (e: Exception) {
                        Timber.tag("getAdvertisingId")
                        Timber.e(e)
                        null
                    }
                }
            }
            TechnicalDataSection(
                userId = userId,
                deviceId = deviceId,
                pushToken = pushToken,
                advertisingToken = advertisingToken,
                purchaseToken = purchaseToken,
                installationId = Batch.User.getInstallationID(),
                activitiesCount = model.unsyncedActivities.getAll().size
            )
        }

        Spacer(Modifier.size(64.dp))

        // --- Suivi de l'action en cours ---
        sendingState.value.errorView {
            LaunchedEffect(Unit) { screenState = ScreenState.NONE }
        }
        sendingState.value.successView {
            LaunchedEffect(Unit) { screenState = ScreenState.NONE }
        }
        // Loading shows the blocking DialogLoader; error and success above close whatever dialog
        // was open.
        sendingState.value.loadingView {
            LaunchedEffect(Unit) { screenState = ScreenState.LOADING }
        }

        SettingsStateContent(
            model = model,
            currentState = screenState,
            onDismiss = { screenState = ScreenState.NONE }
        )
    }
}

/**
 * Turns the current ScreenState into at most one dialog. FEEDBACK and REPORT share the feedback
 * dialog, CLOSE calls onDismiss straight from composition, and every other state draws nothing.
 */
@Composable
fun SettingsStateContent(
    model: SettingsViewModel,
    currentState: ScreenState,
    onDismiss : () -> Unit
)
{
    val context = LocalContext.current

    when (currentState) {
        ScreenState.LOADING -> {
            DialogLoader()
        }

        ScreenState.LOGOUT -> {
            // The application name is inserted into the logout confirmation text through
            // String.format.
            val message = String.format(
                stringResource(R.string.logout_confirm_message),
                stringResource(R.string.application_name)
            )
            // The arguments are positional: the first lambda confirms by logging out and the
            // second dismisses.
            ConfirmationDialog(
                { model.logout(context) },
                { onDismiss() },
                message,
                MaterialTheme.colorScheme.secondary,
                MaterialTheme.colorScheme.onSecondary
            )
        }

        ScreenState.FEEDBACK, ScreenState.REPORT -> {
            val feedbackState by model.feedbackState.collectAsState()
            // Read from the state's current value rather than collected, so an email change alone
            // does not recompose this dialog.
            val user = model.applicationState.value.userContext.apiLoadedUser
            SendFeedbackDialog(
                state = feedbackState,
                title = user?.email,
                onSendClicked = { subject, body -> model.sendFeedback(subject, body, onDismiss) },
                onDismiss = { onDismiss() }
            )
        }

        ScreenState.CLOSE -> {
            onDismiss()
        }

        else -> {
            /* Nothing */
        }
    }
}
/**
 * Lists identifiers as copyable fields, showing each null value as an empty string. The labels are
 * literal text rather than string resources.
 */
@Composable
fun TechnicalDataSection(
    userId: String?,
    deviceId: String?,
    pushToken: String?,
    advertisingToken: String?,
    purchaseToken: String?,
    installationId: String?,
    activitiesCount: Int
) {
    Spacer(Modifier.height((80).dp))

    Column(
        modifier = Modifier
            .widthIn(200.dp, 600.dp)
            .padding(vertical = 32.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Text(
            text = "Technical data",
            modifier = Modifier.padding(end = 16.dp),
            style = MaterialTheme.typography.titleSmall
        )
        Text(
            text = "Unsynchronised activities: $activitiesCount",
            style = MaterialTheme.typography.bodySmall
        )

        LabeledCopyField(
            label = "UserId",
            value = userId ?: ""
        )

        LabeledCopyField(
            label = "DeviceId",
            value = deviceId ?: ""
        )

        LabeledCopyField(
            label = "PushToken (FCM)",
            value = pushToken ?: ""
        )

        LabeledCopyField(
            label = "Purchase Token",
            value = purchaseToken ?: ""
        )

        LabeledCopyField(
            label = "AdvertisingToken",
            value = advertisingToken ?: ""
        )

        LabeledCopyField(
            label = "Batch : InstallationId",
            value = installationId ?: ""
        )
    }
}

/**
 * Delete account is shown only on Android 10 (Q) and later, feedback only to admin or quality
 * roles, and contest only to admin or contest roles; every other item is allowed.
 */
@Suppress("ObsoleteSdkInt")
private fun isMenuItemAllowed(item: MenuItem2, model: SettingsViewModel): Boolean = when (item) {

    is AssistanceItem -> true

    is MyAccountItem -> when (item.titleRes) {
        R.string.delete_account -> Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        else -> true
    }

    is SocialItem -> when (item.titleRes) {
        R.string.feedback ->
            model.hasAnyPermission(listOf(UserRole.ROLE_ADMIN, UserRole.ROLE_QUALITY))

        R.string.menu_contest ->
            model.hasAnyPermission(listOf(UserRole.ROLE_ADMIN, UserRole.ROLE_CONTEST))

        else -> true
    }

    else -> true
}

/**
 * True only for main items with one of the two listed titles; SettingsScreen also requires that no
 * API user is loaded before treating the row as hidden.
 */
fun MenuItem2.isHiddenMenuItem(): Boolean {
    return when (this) {
        is MainItem -> this.titleRes in listOf(
            R.string.menu_item_productions_title,
            R.string.assess_rower_title
        )
        else -> false
    }
}
