package app.settings

import androidx.datastore.preferences.core.MutablePreferences
import app.ApplicationPaddingState

/** Writes [paddingData] under [paddingStore]'s two padding keys; DataStore applies both in one edit. */
class PaddingEditor(
    private val paddingStore: ApplicationPaddingDataStore,
    private val paddingData: ApplicationPaddingState
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[paddingStore.horizontalPaddingKey] = paddingData.horizontal
        preferences[paddingStore.verticalPaddingKey] = paddingData.vertical
    }
}
