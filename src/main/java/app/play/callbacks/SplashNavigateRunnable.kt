/*
 * Moves from the splash screen to TrainingActivity, passing the song list and the discovery
 * preference, then returns a result to the splash screen's caller and finishes the splash screen.
 */
package app.play.callbacks

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import com.jalrilia.trainingapps.helper.activity.play.TrainingSplashscreenActivity
import prefkeys.PreferenceKeys

class SplashNavigateRunnable(
    private val activity: TrainingSplashscreenActivity,
    private val prefs: SharedPreferences
) : Runnable {
    override fun run() {
        val intent = Intent(activity, TrainingActivity::class.java)
        AgoraEngineWrapper.songsList?.let {
            intent.putExtra("listMates", it)
        }
        val isFuture = PreferenceKeys.isDiscoveryKey
        // The preference key is reused as the extra key, and the value defaults to false when the
        // preference is unset.
        intent.putExtra(isFuture, prefs.getBoolean(isFuture, false))
        activity.startActivity(intent);

        val data = Intent()
        data.putExtra(
            "needToGoBack",
            if (AgoraEngineWrapper.multiplayer)
                "wasMultiplayerSession"
            else
                "wasSimpleSession"
        )
        // The result is set before finish so the caller receives needToGoBack naming the session
        // type.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
