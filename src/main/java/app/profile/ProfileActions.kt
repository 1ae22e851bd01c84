/*
 * Two layouts share the bottom-end corner with 16 dp padding, chosen by ownProfile. Another user's
 * profile gets one follow button whose state lives here, seeded from the user object and handed to
 * the view model on each click. The own profile gets a column whose open state belongs to the
 * caller through expanded.
 */
package app.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalrilia.profile.ProfileViewModel
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.screens.SettingsScreen
import com.jalrilia.R
import com.jalrilia.training.user.UserObject
import navigation.NavigationController

/**
 * The profile's floating actions, shown while the list is scrolled to its top. On the signed-in
 * user's own profile ([ownProfile]) the main button opens or closes the menu, whose entry leads to
 * the settings; on another user's profile the button follows or unfollows that user.
 */
@Composable
fun ProfileActions(
    user: UserObject,
    expanded: MutableState<Boolean>,
    ownProfile: Boolean,
    navigator: NavigationController,
    model: ProfileViewModel = hiltViewModel(),
) {
  if (!ownProfile) {
    // Keyed on user.id, so the flag starts again from isFollowed when another user is shown and
    // survives recreation.
    val followed = rememberSaveable(user.id) { mutableStateOf(user.isFollowed) }
    Box(Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.BottomEnd) {
      // The model gets the state object itself, not its value, so the label follows whatever the
      // model writes into it.
      FloatingActionButton(onClick = { model.toggleFollow(user.id, followed) }) {
        Text(stringResource(if (followed.value) R.string.unfollow else R.string.follow), Modifier.padding(horizontal = 16.dp))
      }
    }
    // Returning here keeps the own-profile menu from being drawn for another user.
    return
  }
  Box(Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.BottomEnd) {
    Column(horizontalAlignment = Alignment.End, verticalArrangement = Arrangement.spacedBy(8.dp)) {
      // The settings entry exists only while the menu is open, above the main button.
      if (expanded.value) {
        SmallFloatingActionButton(onClick = { navigator.navigate(SettingsScreen) }) {
          Text(stringResource(R.string.settings), Modifier.padding(horizontal = 12.dp))
        }
      }
      // The flag belongs to the caller, so a click here also reaches whatever else reads it.
      FloatingActionButton(onClick = { expanded.value = !expanded.value }) {
        Text(if (expanded.value) "−" else "+")
      }
    }
  }
}
