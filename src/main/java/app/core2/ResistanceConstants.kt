package app.core2

import android.content.Context
import app.feed.UserRepository
import app.play.listeners.SplashStartupHelper
import app.state.UserContext
import app.state.UserRole
import preferences.PreferencesHelper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The signed-in user of the legacy screens (its log lines say "UserSingleton"). The splash hands
 * it the user repository, the user context and its startup helper; connectUser loads the user
 * with the stored access token and stores its JSON, from which the current user's id and roles
 * are read by the play screens and the preference keys.
 */
object ResistanceConstants {
    private const val USER_INFO_KEY = "com.jalrilia.api.helper.Constants.userInfo"

    @JvmStatic
    var appContext: Context? = null

    @JvmStatic
    var userInfoRequest: UserRepository? = null

    @JvmStatic
    var userSession: UserContext? = null

    @JvmStatic
    var sessionListener: SplashStartupHelper? = null

    @JvmStatic
    val startupHelper: SplashStartupHelper?
        get() = sessionListener

    @JvmStatic
    var notificationSettings: List<String?> = emptyList()

    @JvmStatic
    var userRoles: Set<UserRole> = emptySet()

    private var userId = 0

    private var loadJob: Job? = null

    @JvmStatic
    fun currentUserId(): Int = userId

    /** Takes the id and the roles of a stored user; roles are matched by name. */
    @JvmStatic
    fun applyUserJson(userJson: JSONObject) {
        userId = userJson.optInt("id")
        val roles = userJson.opt("roles")?.toString().orEmpty()
        userRoles = Regex("\\w+").findAll(roles)
            .mapNotNull { match -> UserRole.entries.firstOrNull { it.name == match.value } }
            .toSet()
    }

    /** Reads the stored user again, if any. */
    @JvmStatic
    fun refreshUser() {
        val context = appContext ?: return
        val stored = PreferencesHelper.getPreferences(context).getString(USER_INFO_KEY, null) ?: return
        applyUserJson(JSONObject(stored))
    }

    /** Loads the user of this access token; the startup helper goes on when it is stored. */
    @JvmStatic
    fun loadUser(accessToken: String) {
        loadJob?.cancel()
        loadJob = CoroutineScope(SupervisorJob() + Dispatchers.Main)
            .launch(UserExceptionHandler(CoroutineExceptionHandler)) {
                connectUser(accessToken, false)
            }
    }

    /** Forgets the user: nobody is signed in. */
    @JvmStatic
    fun reset() {
        loadJob?.cancel()
        loadJob = null
        userId = 0
        userRoles = emptySet()
        notificationSettings = emptyList()
        userSession?.apiLoadedUser = null
        appContext?.let { PreferencesHelper.getPreferences(it).edit().remove(USER_INFO_KEY).apply() }
    }
}
