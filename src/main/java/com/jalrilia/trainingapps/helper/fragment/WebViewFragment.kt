/*
 * Shows an embedded activity page in a WebView that is loaded after an OAuth exchange with the
 * shared OauthHelper. On the first resume the fragment registers oauthCallback and starts the
 * helper. onSuccess builds the page URL from the activity id, the returned code and the language
 * string, then loads it. onPause saves the WebView's state into webViewState; on later resumes
 * that state is restored instead of running OAuth again. Fragment arguments decide whether an exit
 * button is shown and whether video fields are read or the host's toolbar items are hidden.
 */
package com.jalrilia.trainingapps.helper.fragment

import com.jalrilia.trainingapps.helper.R
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.jalrilia.trainingapps.helper.BottomNavigationActivity
import app.analytics.LogDispatcher
import unnamed.DeviceUtils
import unnamed.OauthCallback
import unnamed.OauthHelper
import unnamed.OauthWebViewClient

class WebViewFragment : Fragment() {

    /**
     * A shared object, so its callback field is global; this is why onDestroy clears it only when
     * it still points here.
     */
    private val oauthHelper = OauthHelper
    /**
     * From the "extraActivityId" argument; Bundle.getInt gives 0 when the key is absent.
     */
    private var extraActivityId: Int? = null
    var videoId: Int? = null
    var videoType: String? = null
    private var rootView: View? = null
    /**
     * Stays null until the first onPause, and onResume uses that to choose between starting OAuth
     * and restoring the page.
     */
    private var webViewState: Bundle? = null

    private val oauthCallback: OauthCallback = object : OauthCallback {
        override fun onStarted() { /* ignore */ }
        override fun onLoadingChanged(isLoading: Boolean) { /* ignore */ }

        override fun onSuccess(code: String?) {
            if (context == null || !isAdded) return
            // Positional arguments: 1 the scheme, 2 a host chosen by whether the device is a
            // watch, 3 the activity id, 4 the OAuth code, 5 the language string.
            val url = String.format(
                "%1\$s%2\$s/en/embedded/activities/%3\$s?oauthCode=%4\$s&_lang=%5\$s",
                "https://",
                if (DeviceUtils.isWatch(activity)) "dashboard.sample-app-watch.example" else "dashboard.sample-app.example",
                extraActivityId,
                code,
                resources.getString(R.string.swarm_lang)
            )
            // post queues loadUrl on the view's UI-thread message queue instead of calling it from
            // the callback directly.
            rootView!!.findViewById<WebView>(R.id.activityWebView).post {
                rootView!!.findViewById<WebView>(R.id.activityWebView).loadUrl(url)
            }
        }

        override fun onFailure() {
            if (context != null && !(context as Activity).isFinishing) {
                (context as Activity).runOnUiThread {
                    Toast.makeText(
                        activity,
                        resources.getString(R.string.an_error_occured),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reusing the cached view keeps the WebView and its loaded page.
        if (rootView != null) return rootView

        rootView = inflater.inflate(R.layout.fragment_web_view, container, false)

        arguments?.let {
            extraActivityId = it.getInt("extraActivityId")

            if (it.getBoolean(
                    "show_exit_button",
                    false
                )
            ) {
                with(rootView!!.findViewById<Button>(R.id.webViewExitButton)) {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        // The exit button closes the whole host activity, not just this fragment.
                        activity?.finish()
                    }
                }
            }

            // The video fields are read only when "videoType" is present; otherwise the host's
            // toolbar items are hidden.
            if (it.getString("videoType", null) != null) {
                videoId = it.getInt("videoId")

                videoType = it.getString("videoType")
            } else {
                if (activity is BottomNavigationActivity) {
                    (activity as BottomNavigationActivity).setToolbarItemsVisible(false)
                }
            }
        }

        rootView!!.findViewById<WebView>(R.id.activityWebView).apply {
            webViewClient = WebViewClient()
            settings.loadsImagesAutomatically = true
            settings.javaScriptEnabled = true
            scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
            // This replaces the plain WebViewClient set above, so OauthWebViewClient, which gets a
            // reference to this fragment, handles page navigation.
            webViewClient = OauthWebViewClient(this@WebViewFragment)
        }

        return rootView
    }

    override fun onPause() {
        super.onPause()

        // A new bundle is created on each pause, so only the latest WebView state is kept.
        webViewState = Bundle()

        rootView!!.findViewById<WebView>(R.id.activityWebView).saveState(webViewState!!)
    }

    override fun onResume() {
        super.onResume()

        activity?.let {
            if (it is BottomNavigationActivity) {
                it.setToolbarItemsVisible(true)
            }
        }

        LogDispatcher.setPage("Web view fragment")

        // The first resume starts OAuth; every later resume restores the state saved in onPause.
        if (webViewState == null) {
            oauthHelper.callback = oauthCallback
            oauthHelper.start()
        } else {
            rootView!!.findViewById<WebView>(R.id.activityWebView).restoreState(webViewState!!)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        if (oauthHelper.callback === oauthCallback) {
            oauthHelper.callback = null
        }
        super.onDestroy()
    }
}
