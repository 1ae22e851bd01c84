package session

import androidx.compose.runtime.compositionLocalOf
import com.jalrilia.training.user.UserObject

/** The signed-in user for the screens below the main content, null while none is loaded. */
val LocalUser = compositionLocalOf<UserObject?> { null }
