package app.settings

import androidx.datastore.preferences.core.edit
import app.ApplicationPaddingState

/**
 * Both values are written in one edit, so readers never see only one of them updated.
 */
suspend fun ApplicationPaddingDataStore.editPaddingValue(padding: ApplicationPaddingState) = this.padding.edit { preferences ->
    preferences[horizontalPaddingKey] = padding.horizontal
    preferences[verticalPaddingKey] = padding.vertical
}
