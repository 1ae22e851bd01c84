package app.play.listeners

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.jalrilia.trainingapps.helper.SplashScreenActivity

class OpenStoreOnClickListener(val activity: SplashScreenActivity): DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        with(activity) {
            try {
                // fails if jalriliaContext has not been initialized
                jalriliaContext
                // Only ActivityNotFoundException is caught, so any other failure, including the
                // one noted above, propagates instead of reaching the web fallback.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1s", packageName))))
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://play.google.com/store/apps/details?id=%1\$s", packageName))))
            }
        }
    }
}
