package app.play.listeners

import com.jalrilia.trainingapps.helper.SplashScreenActivity

class InitFailureListener(val activity: SplashScreenActivity): p7.e_2 {
    /**
     * Any failure, whatever the exception, still continues to the main activity and is not logged.
     */
    override fun onFailure(failure: Exception) {
            activity.apply {
                goToMainActivity()
            }
    }
}
