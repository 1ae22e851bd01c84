/*
 * Reads the application's horizontal and vertical padding from a preferences DataStore under two
 * int keys and exposes them as a flow of ApplicationPaddingState.
 */
package app.settings

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import app.ApplicationPaddingState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

data class ApplicationPaddingDataStore(
    val padding: DataStore<Preferences>
) {
    /**
     * PaddingEditor writes through these same key objects, so changing either name stops earlier
     * saved values from being read.
     */
    val horizontalPaddingKey = intPreferencesKey("application_horizontal_padding")
    val verticalPaddingKey = intPreferencesKey("application_vertical_padding")

    /**
     * Re-emits on each change to the stored preferences.
     */
    val data: Flow<ApplicationPaddingState> = padding.data
        .map { preferences ->
            val horizontal = preferences[horizontalPaddingKey] ?: 0
            // A missing key reads as 0, so an empty store emits ApplicationPaddingState(0, 0).
            val vertical = preferences[verticalPaddingKey] ?: 0

            ApplicationPaddingState(
                horizontal,
                vertical
            )
        }
}
