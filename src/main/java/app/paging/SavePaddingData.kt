/*
 * Writes the given ApplicationPaddingState into the view model's padding DataStore through edit,
 * with PaddingEditor applying the change inside that edit.
 */
package app.paging

import androidx.datastore.preferences.core.edit
import app.ApplicationPaddingState
import app.settings.PaddingEditor

class SavePaddingData(
    private val viewModel: ContentViewModel,
    private val paddingData: ApplicationPaddingState
) {
    suspend fun save() {
        viewModel.paddingDataStore.padding.edit(
            PaddingEditor(
                paddingStore = viewModel.paddingDataStore,
                paddingData = paddingData
            )
        )
    }
}
