/*
 * Embeds a JavaScript-enabled, zoomable WebView that fills its space and loads url. Each URL the
 * page navigates to is reported to shouldOverrideUrlLoading, and the page still loads. The WebView
 * is configured once in factory, and update loads url again on each recomposition.
 */
package app.ui

import android.annotation.SuppressLint
import android.webkit.WebView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun HtmlWebView(url: String, shouldOverrideUrlLoading: (String) -> Unit) {
    AndroidView(
        factory = {
            context -> WebView(context).apply {
                settings.javaScriptEnabled = true
                // The client passes each navigation URL to the callback and returns false, so the
                // WebView still loads it.
                webViewClient = UrlLoadClient(shouldOverrideUrlLoading)

                settings.loadWithOverviewMode = true
                settings.useWideViewPort = true
                settings.setSupportZoom(true)
            }
        },
        modifier = Modifier.fillMaxSize(1f),
        update = { webView ->
            webView.loadUrl(url)
        }
    )
}
