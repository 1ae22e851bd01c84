package app.core2

import app.app.NavGraphs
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
         * The link a push notification opens: its url, a bare path (`content?id=22&type=COACHING`)
         * in the scheme of the destination whose deep link has that host (else this package's), or
         * null when the push carries none.
         */
        fun buildUrl(urlScheme: String?, packageName: String): String? =
            if (urlScheme.isNullOrEmpty()) null
            else if (urlScheme.contains("://")) urlScheme
            else (NavGraphs.root.destinations.flatMap { it.deepLinks }.mapNotNull { it.uriPattern }
                .firstOrNull { it.substringAfter("://").substringBefore('?') == urlScheme.substringBefore('?') }
                ?.substringBefore("://") ?: packageName) + "://$urlScheme"

        /**
         * The link to open for a tapped notification, or null when it has none or it leads to
         * the screen shown now ([route]).
         */
        fun resolve(link: String?, route: String): String? =
            link?.takeIf { it.isNotBlank() && !it.endsWith(route) }
    }
}
