package app.ui

import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Every navigation is reported to the callback but never blocked, so the WebView always loads the
 * URL itself.
 */
class UrlLoadClient(
                 val onUrlLoad: (String) -> Unit) : WebViewClient() {
    // This method is called when the WebView tries to navigate to a new URL
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // Here, we simply pass the URL to the provided callback function
        onUrlLoad(url)

        // Return false to allow the WebView to handle the URL normally (e.g., load the page)
        // If you want to handle the URL manually and prevent WebView from loading it, return true here
        return false
    }
}
