/*
 * Loads the active profile into the view model: sportSettings from getCurrentProfile,
 * contentSettings from the repository entry under the stored currentProfileId (-1 when unset),
 * then publishes the resolved title into profileName.
 */
package app.browse.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.jalrilia.browse.BrowseViewModel

@Suppress("KotlinConstantConditions")
internal suspend fun LoadProfileEffect(
    model: BrowseViewModel,
    context: Context,
    profileName: MutableState<String>
) {
    val profilePreferences = model.profilePreferences
    model.sportSettings = profilePreferences.getCurrentProfile()
    val currentProfileId =
        profilePreferences.preferences.getLong("currentProfileId", -1L)
    val profile = profilePreferences.profileRepo.getById(currentProfileId)
    model.contentSettings = profile
    val resolvedName = model.resolveTitle(context)
    profileName.value = resolvedName
}
