/*
 * Wraps FaqLauncher.openFaq as a no-argument callback, holding the context and analytics until it
 * is invoked.
 */
package app.equipment3

import android.content.Context
import app.core.ApplicationMonitoring

class OpenFaqAction(
    private val context: Context,
    private val analytics: ApplicationMonitoring
) : Function0<Unit> {
    override fun invoke() {
        FaqLauncher.openFaq(context, analytics)
    }
}
