/*
 * Renders the notification preferences as a column whose layout hinges on one shared Boolean. When
 * enabledState is true, a row that opens the system app settings is shown and the per-event
 * section is hidden; when it is false, the reverse. Every checkbox reads its state from
 * modelState, and taps write back either into the view model's notificationsState flow or through
 * updateSettings. The mobile toggle and the resume handler both write enabledState, so whichever
 * writes last decides which section shows.
 */
package app.notifications.settings

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lifecycle.BackHandler
import app.settings3.SectionTitle
import com.jalrilia.R
import app.ui.checkboxItem
import com.jalrilia.api.helper.model.me.NotificationsModel
import com.jalrilia.compose.screens.settings.screens.notifications.NotificationSettingsViewModel
import kotlinx.coroutines.flow.update

/**
 * Draws the notification settings into the given ColumnScope, switching sections on enabledState,
 * which both this screen and the resume handler write.
 */
@Composable
fun NotificationSettingsScreenContent(
	screenStyle: ColumnScope,
	modelState: State<NotificationsModel>,
	enabledState: MutableState<Boolean>,
	viewModel: NotificationSettingsViewModel,
	context: Context,
	mutableModelState: MutableState<NotificationsModel>
) {
	// Making screenStyle the receiver selects the ColumnScope overload of AnimatedVisibility,
	// whose default transitions also expand and shrink vertically, unlike the fade-only section
	// below.
	with(screenStyle) {
		AnimatedVisibility(visible = enabledState.value) {
			SettingsRow(
				titleRes = R.string.general_biometric_settings,
				descriptionRes = R.string.notifications_open_app_settings,
				iconRes = R.drawable.ic_vector_security,
				onClick = {
					viewModel.openAppSettings(context)
				}
			)
		}
		// The update call swaps in a changed copy of the flow's current value, so only
		// emailNotifications changes and every other field is kept.
		checkboxItem(
			R.string.notifications_toggle_mails,
			checked = modelState.value.emailNotifications,
			onCheckedChange = { enabled ->
				viewModel.notificationsState.update { it.copy(emailNotifications = enabled) }
			})
		// The new value is inverted into enabledState: checking the box (true) stores false, which
		// hides the app-settings row and reveals the per-event section; unchecking does the
		// opposite.
		checkboxItem(
			R.string.notifications_push_notifications_disabled,
			checked = modelState.value.mobileNotifications,
			onCheckedChange = { enabled ->
				viewModel.notificationsState.update { it.copy(mobileNotifications = enabled) }
				enabledState.value = !enabled
			})
		// Visible exactly when the app-settings row above is hidden, and it only fades rather than
		// resizing.
		AnimatedVisibility(
			visible = !enabledState.value,
			enter = fadeIn(),
			exit = fadeOut()
		) {
			Column {
				SectionTitle(R.string.general_contacts_notifications)
				// Each per-event handler reads listNotifications from modelState at tap time,
				// changes one flag in a copy and passes the whole object to updateSettings.
				checkboxItem(
					title = R.string.notifications_someone_follow_me,
					checked = modelState.value.listNotifications.someoneFollowMe,
					onCheckedChange = { it ->
						viewModel.run {
							updateSettings(modelState.value.listNotifications.copy(someoneFollowMe = it))
						}
					})
				checkboxItem(
					title = R.string.notifications_someone_published_video,
					checked = modelState.value.listNotifications.someonePublishedVideo,
					onCheckedChange = { it ->
						viewModel.run {
							updateSettings(modelState.value.listNotifications.copy(someonePublishedVideo = it))
						}
					})
				checkboxItem(
					title = R.string.notifications_someone_comment_my_video,
					checked = modelState.value.listNotifications.someoneCommentMyVideo,
					onCheckedChange = { it ->
						viewModel.run {
							updateSettings(modelState.value.listNotifications.copy(someoneCommentMyVideo = it))
						}
					})
				checkboxItem(
					title = R.string.notifications_someone_comment_my_playlist,
					checked = modelState.value.listNotifications.someoneCommentMyPlaylist,
					onCheckedChange = { it ->
						viewModel.run {
							updateSettings(modelState.value.listNotifications.copy(someoneCommentMyPlaylist = it))
						}
					})
				checkboxItem(
					title = R.string.notifications_someone_like_my_video,
					checked = modelState.value.listNotifications.someoneLikeMyVideo,
					onCheckedChange = { it ->
						viewModel.run {
							updateSettings(modelState.value.listNotifications.copy(someoneLikeMyVideo = it))
						}
					})
				checkboxItem(
					title = R.string.notifications_someone_invite_me_in_multiplayers,
					checked = modelState.value.listNotifications.someoneInviteMeInMultiplayers,
					onCheckedChange = { it ->
						viewModel.run {
							updateSettings(modelState.value.listNotifications.copy(someoneInviteMeInMultiplayers = it))
						}
					})
			}
		}
		// Keyed on Unit, so the copy into mutableModelState runs once when this content enters
		// composition, not on each recomposition.
		LaunchedEffect(Unit) {
			mutableModelState.value = modelState.value
		}
		// If the permission check returns true, the app-settings row reappears and the per-event
		// section hides, whatever the mobile checkbox last set.
		BackHandler(onResume = {
			// On return (from the app settings), enabledState is recomputed from the permission
			// check rather than kept from the last checkbox tap.
			enabledState.value = viewModel.needsNotificationPermission(context)
		})
		Spacer(modifier = Modifier.height(100.dp))
	}
}
