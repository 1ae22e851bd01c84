/*
 * Opens this app's store page when a dialog button is clicked. It tries a market: URI first and
 * falls back to the web store URL when no activity can handle that URI.
 */
package app.play.listeners

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.jalrilia.trainingapps.helper.SplashScreenActivity

class MarketLinkClickListener(private val activity: SplashScreenActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        try {
            val packageName = activity.packageName
            val playUri = Uri.parse(String.format("market://details?id=%1s", packageName))
            activity.startActivity(Intent(Intent.ACTION_VIEW, playUri))
        } catch (e: ActivityNotFoundException) {
            // This second startActivity is outside the try, so an ActivityNotFoundException here
            // propagates out of onClick.
            val playUri = Uri.parse(String.format("https://play.google.com/store/apps/details?id=%1\$s", activity.packageName))
            activity.startActivity(Intent(Intent.ACTION_VIEW, playUri))
        }
    }
}
