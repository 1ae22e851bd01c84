/*
 * Splash screen startup steps. One falls back to the main screen after an error. The other fetches
 * the FCM token, stores it, registers it with the user's id and then moves on.
 */
package app.play.listeners

import android.util.Log
import preferences.PreferencesHelper
import androidx.lifecycle.lifecycleScope
import app.authentication.AuthProvider
import app.core2.ResistanceConstants
import com.google.firebase.messaging.FirebaseMessaging
import com.jalrilia.training.user.UserObject
import com.jalrilia.trainingapps.helper.SplashScreenActivity
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class SplashStartupHelper(private val activity: SplashScreenActivity) {
    fun handleStartupError() {
        Log.e("SplashLog", "...ERROR!")
        activity.updateProgress(75)
        ResistanceConstants.reset()
        activity.goToMainActivity()
    }

    fun fetchFcmToken(user: UserObject) {
        AuthProvider.JALRILIA
        activity.updateProgress(75)
        // Both listeners are bound to the activity, so they are dropped once it stops; failures go
        // to InitFailureListener.
        FirebaseMessaging.getInstance().token
            .addOnFailureListener(activity, InitFailureListener(activity))
            .addOnSuccessListener(activity, SuccessCallbackAdapter { o: Any? ->
                val token = o as String
                // apply writes the token to preferences asynchronously, without blocking the main
                // thread.
                PreferencesHelper.getPreferences(activity.baseContext).edit().putString("FCMToken", token).apply()
                // launch returns at once, so goToMainActivity runs without waiting for
                // registration, whose collection is tied to the activity lifecycle.
                activity.lifecycleScope.launch {
                    activity.deviceRepository.registerDevice(token, user.id).collect()
                }
                activity.goToMainActivity()
            })
    }
}
