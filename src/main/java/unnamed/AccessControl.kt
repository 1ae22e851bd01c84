package unnamed

import android.content.Context
import androidx.preference.PreferenceManager

/**
 * The signed-in user as the older settings screens see it: roles and id come from [UserManager],
 * the app context from [ServiceRegistry]; the demo switch and the chosen notification types are
 * kept in the app's preferences. Without a user there are no roles.
 */
object AccessControl {

    enum class TypeRole {
        ROLE_ADMIN,
        ROLE_QUALITY,
        ROLE_CONTEST,
        ROLE_EVENT,
        ROLE_SCHEDULE,
        ROLE_SCHEDULE_FREE
    }

    private const val KEY_DEMO_MODE = "demo_mode"
    private const val KEY_NOTIFICATION_TYPES = "notification_types"
    private val ALL_NOTIFICATION_TYPES =
        setOf("follow", "new_video", "comment_video", "comment_playlist", "like_video", "join_multi")

    /** Set by a sign-out; read only while no user is signed in. */
    private var signedOutId: Int? = null

    val context: Context?
        get() = ServiceRegistry.getInstance().context

    val roles: Set<TypeRole>
        get() = UserManager.user?.roles.orEmpty()
            .mapNotNull { role -> TypeRole.entries.firstOrNull { it.name == role.name } }
            .toSet()

    private val preferences
        get() = context?.let { PreferenceManager.getDefaultSharedPreferences(it) }

    @JvmStatic
    fun getIsDemoMode(): Boolean = preferences?.getBoolean(KEY_DEMO_MODE, false) ?: false

    @JvmStatic
    fun setIsDemoMode(demo: Boolean) {
        preferences?.edit()?.putBoolean(KEY_DEMO_MODE, demo)?.apply()
    }

    /** The signed-in user's id; without one, the id last set (-1 after a sign-out). */
    @JvmStatic
    fun getUserId(): Int = if (UserManager.isLoggedIn()) UserManager.userId else signedOutId ?: UserManager.userId

    @JvmStatic
    fun setUserId(id: Int) {
        signedOutId = id
    }

    /** The user's number as shown to support: the signed-in user's id, empty without one. */
    @JvmStatic
    fun getUserNumber(): String = if (UserManager.isLoggedIn()) UserManager.userId.toString() else ""

    /** The notification types the user wants; all of them until the user chose. */
    @JvmStatic
    fun getNotificationTypes(): ArrayList<String> =
        ArrayList(preferences?.getStringSet(KEY_NOTIFICATION_TYPES, null) ?: ALL_NOTIFICATION_TYPES)

    @JvmStatic
    fun setNotificationTypes(types: ArrayList<String>) {
        preferences?.edit()?.putStringSet(KEY_NOTIFICATION_TYPES, types.toSet())?.apply()
    }
}
