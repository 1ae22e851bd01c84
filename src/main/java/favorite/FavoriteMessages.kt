package favorite

import androidx.annotation.StringRes
import com.jalrilia.R

/** The messages shown after a favourite is added, removed, or fails to change. */
enum class FavoriteMessageType {
    ADD_TO_FAV,
    DELETE_TO_FAV,
    ERROR_TO_FAV,
}

object FavoriteMessages {
    /** The string resource of a favourite message. */
    @StringRes
    fun of(type: FavoriteMessageType): Int = when (type) {
        FavoriteMessageType.ADD_TO_FAV -> R.string.favorite_added
        FavoriteMessageType.DELETE_TO_FAV -> R.string.favorite_removed
        FavoriteMessageType.ERROR_TO_FAV -> R.string.favorite_error
    }
}
