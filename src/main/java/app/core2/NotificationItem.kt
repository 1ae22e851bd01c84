package app.core2

import com.google.gson.annotations.SerializedName
import com.jalrilia.training.user.UserObject

/**
 * One entry of the user's notification list: who it is about ([avatar]), its texts, when it was
 * sent ([time], epoch seconds), when it was read ([readAt], null while unread) and the link it
 * opens.
 */
data class NotificationItem(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("subtitle") val subtitle: String,
    @SerializedName("avatar") val avatar: UserObject?,
    @SerializedName("time") val time: Long?,
    @SerializedName("read_at") val readAt: Long?,
    @SerializedName("link") val link: String?
) {
    companion object {
        /**
         * The link a push notification opens: its url as a deep link of this package, or null
         * when the push carries none.
         */
        fun buildUrl(urlScheme: String?, packageName: String): String? =
            if (urlScheme.isNullOrEmpty()) null
            else if (urlScheme.contains("://")) urlScheme
            else "$packageName://$urlScheme"

        /**
         * The link to open for a tapped notification, or null when it has none or it leads to
         * the screen shown now ([route]).
         */
        fun resolve(link: String?, route: String): String? =
            link?.takeIf { it.isNotBlank() && !it.endsWith(route) }
    }
}
