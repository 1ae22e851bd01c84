package unnamed

import android.content.Context
import android.content.Intent

/** Session helpers of the older screens. */
object AccountUtils {

    /** True when no user is signed in. */
    @JvmStatic
    fun isGuestMode(context: Context): Boolean = !UserManager.isLoggedIn()

    /** Ends the session and starts the app again from its launcher screen, where the user signs in. */
    @JvmStatic
    fun restartLogin(context: Context) {
        UserManager.logout()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }
}
