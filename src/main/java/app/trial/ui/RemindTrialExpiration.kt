package app.trial.ui

import com.jalrilia.trial.TrialViewModel
import java.util.Date

/**
 * Records when the end-of-trial reminder was last shown, which spaces the reminders out.
 */
suspend fun TrialViewModel.remindTrialExpiration() {
    settingsStore.updateData {
        it.copy(deviceSettings = it.deviceSettings.copy(endOfTrialNotificationLastDisplayedDate = Date()))
    }
}
