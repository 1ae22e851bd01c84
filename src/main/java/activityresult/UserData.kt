package activityresult

import com.jalrilia.training.Keys

/**
 * The guest accounts: the debug build's and the one of the partner's equipment. Their id and token come from the
 * native keys (hidden strings, not given here).
 */
enum class UserData {
    DEBUG,
    TECHNOGYM;

    val id: Int
        get() = (if (this == DEBUG) Keys.guestIdDebug() else Keys.guestId())?.toIntOrNull() ?: 0

    val token: String?
        get() = if (this == DEBUG) Keys.guestTokenDebug() else Keys.guestToken()
}
