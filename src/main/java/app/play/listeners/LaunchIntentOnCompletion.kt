/*
 * When media playback completes, clears the SDK manager's current value, hands off from the splash
 * screen to the given intent, then finishes the splash activity.
 */
package app.play.listeners

import android.content.Intent
import android.media.MediaPlayer
import com.jalrilia.trainingapps.helper.SplashScreenActivity

class LaunchIntentOnCompletion(val activity: SplashScreenActivity, val launchIntent: Intent): MediaPlayer.OnCompletionListener{
        override fun onCompletion(player: MediaPlayer) {
            with(activity) {
                val manager = sdkManager!!
                if (manager.current != null) {
                    manager.current = null
                }
                // The notification origin and URL scheme are copied from the activity so the
                // launched screen receives them as extras.
                launchIntent.putExtra("extra_from_notification", fromNotification)
                launchIntent.putExtra("extra_notification_url_scheme", notificationUrlScheme)
                startActivity(launchIntent)
                finish()
            }
        }
}
