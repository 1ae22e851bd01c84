/*
 * Sends an issue report built from the given title and message through apiV3Client.reportIssue,
 * and drives mutableSettingsState through it. The order is Loading, then Success after the call
 * returns. After five seconds the callback runs, then Idle is set. Any exception, including one
 * from the callback, sets Error instead.
 */
package app.settings3

import android.os.Build
import androidx.lifecycle.viewModelScope
import app.legacy.LegacyHolder
import com.jalrilia.UiState
import com.jalrilia.compose.screens.settings.SettingsViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * @param callback: function to call once message has been sent and operation completed successfully
 */
class ShowMessageDialogLambda(
    private val model: SettingsViewModel,
    private val callback: () -> Unit
) : (String, String) -> Unit
{

    override fun invoke(title: String, message: String) {
        val onSuccess = ConfirmCallbackLambda(callback)
        model.viewModelScope.launch {
            model.updateFlow(model.mutableSettingsState, UiState.Loading)

            try {
                val version = model.jalriliaContext.versionName
                // A null access token or equipment name is sent as an empty string.
                val accessToken = model.sessionStore.getAccessToken()
                val deviceModel = Build.MODEL
                val equipmentName = equipment.EquipmentManager.getInstance().getEquipmentName()
                val featuresJson = equipment.EquipmentManager.getInstance().getFeaturesJson()

                LegacyHolder.apiV3Client.reportIssue(
                    title,
                    "Android",
                    version,
                    accessToken ?: "",
                    deviceModel, equipmentName ?: "",
                    featuresJson,
                    message
                )

                model.updateFlow(model.mutableSettingsState, UiState.Success(Unit))

                // Keeps the Success state showing for 5000 ms before the callback runs and the
                // state returns to Idle.
                delay(5000)
                onSuccess.invoke()

                model.updateFlow(model.mutableSettingsState, UiState.Idle)
            }
            catch (ex: Exception) {
                model.updateFlow(model.mutableSettingsState, UiState.Error(ex))
            }
        }
    }
}
