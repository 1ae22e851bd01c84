/*
 * Records the VOUCHER_ADDED analytics event through the application monitoring object, passing
 * along the Android context given at construction.
 */
package app.subscription

import android.content.Context
import analytics.AppEvent
import app.core.ApplicationMonitoring
import kotlinx.coroutines.CoroutineScope

class OpenStoreSettings(private val settings: ApplicationMonitoring, private val context: Context) {
    suspend operator fun invoke(scope: CoroutineScope) {
        settings.logEvent(context, AppEvent.VOUCHER_ADDED)
    }
}
