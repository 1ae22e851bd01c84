package app.equipment3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import analytics.AnalyticsParam
import app.ActionTypes
import app.app.AnalyticsEvents
import app.core.ApplicationMonitoring

object FaqLauncher {
    // True when the value is missing or only "0" / "0,0" once trimmed.
    fun isZeroValue(value: String?): Boolean {
        // For example, " 0 " and "0,0" give true, while "0.0" and "" give false.
        return value == null || value.trim() == "0" || value.trim() == "0,0"
    }

    fun openFaq(context: Context, analytics: ApplicationMonitoring) {
        val url = ActionTypes.openLinkAction.buildUrl(U0.j_2.a.a().a(), null)
        val builder = s.b_2.a_2()
        builder.b(0)
        builder.d = true
        val customTabsIntent = builder.a().a
        // The flag is added before the launch and is not on the fallback intent.
        customTabsIntent.addFlags(268435456)
        // Null when context is not an Activity, so the fallback then opens nothing.
        var activity = context as? Activity
        try {
            customTabsIntent.setData(Uri.parse(url))
            context.startActivity(customTabsIntent, null)
        } catch (e: Exception) {
            // Fall back to a plain VIEW intent when the custom tab cannot be opened.
            val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
            activity?.startActivity(intent)
        }
        // Tracked after both launch attempts, whichever of them succeeded.
        val event = AnalyticsEvents.updateApplicationAction
        event.params = setOf(AnalyticsParam("value", "EQUIPMENT_DISCOVERY_FAQ"))
        analytics.track(context, event)
    }
}
