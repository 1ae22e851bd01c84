/*
 * Opens the equipment discovery FAQ for the current language in a custom tab, falls back to a
 * plain view intent, and records an analytics action either way. isZeroValue is a separate check
 * for text that reads as zero.
 */
package app.equipment3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.ui.text.intl.Locale
import analytics.AnalyticsParam
import app.ActionTypes
import app.core.ApplicationMonitoring
import common.WebPage

object FaqLauncher {
    // True when the value is missing or only "0" / "0,0" once trimmed.
    fun isZeroValue(value: String?): Boolean {
        // Example: " 0,0 " gives true after trimming, while "0.0" and "" give false.
        return value == null || value.trim() == "0" || value.trim() == "0,0"
    }

    fun openFaq(context: Context, analytics: ApplicationMonitoring) {
        val url = WebPage.EQUIPMENT_DISCOVERY_FAQ.url(Locale.current.language, null)
        val builder = CustomTabsIntent.Builder()
        builder.setColorScheme(CustomTabsIntent.COLOR_SCHEME_SYSTEM)
        builder.setInstantAppsEnabled(true)
        val customTabsIntent = builder.build().intent
        // NEW_TASK lets startActivity work when the context is not an Activity.
        customTabsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        var activity = context as? Activity
        try {
            customTabsIntent.setData(Uri.parse(url))
            context.startActivity(customTabsIntent, null)
        } catch (e: Exception) {
            // Fall back to a plain VIEW intent when the custom tab cannot be opened.
            val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
            // The fallback runs only when the context is an Activity; otherwise no page opens, but
            // the event below is still tracked.
            activity?.startActivity(intent)
        }
        val event = ActionTypes.updateApplicationAction
        event.params = setOf(AnalyticsParam("value", "EQUIPMENT_DISCOVERY_FAQ"))
        analytics.track(context, event)
    }
}
