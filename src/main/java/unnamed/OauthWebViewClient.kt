package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment

/**
 * The web view client of the embedded activity page: pages of the dashboard stay in the web view,
 * any other link opens in the browser from [fragment].
 */
class OauthWebViewClient(private val fragment: Fragment) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        if (request.url.host in DASHBOARD_HOSTS) return false
        try {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, request.url))
        } catch (e: ActivityNotFoundException) {
            return false
        }
        return true
    }

    companion object {
        private val DASHBOARD_HOSTS = setOf("dashboard.sample-app.example", "dashboard.sample-app-watch.example")
    }
}
