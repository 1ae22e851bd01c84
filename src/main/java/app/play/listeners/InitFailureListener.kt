/*
 * Handles a failed Play services task by sending the splash screen on to its main activity; the
 * exception itself is not used.
 */
package app.play.listeners

import com.google.android.gms.tasks.OnFailureListener
import com.jalrilia.trainingapps.helper.SplashScreenActivity

class InitFailureListener(val activity: SplashScreenActivity): OnFailureListener {
    override fun onFailure(failure: Exception) {
            activity.apply {
                goToMainActivity()
            }
    }
}
