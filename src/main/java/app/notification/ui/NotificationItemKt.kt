/*
 * Renders one notification as a clickable card. An avatar sits on the left, then a one-line
 * uppercased title, a subtitle of up to two lines and, when a time is present, a date-and-time
 * line. Whether readAt is set decides the card colors and, through itemColor, each text color.
 * Clicking anywhere on the card passes the same item back to onClick.
 */
package app.notification.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.core2.NotificationItem
import app.ui.UserAvatar
import app.ui.theme.ColorPalette
import app.ui.theme.ThemeColors
import java.util.Date
import java.util.Locale

@Composable
fun NotificationItem(notificationItem: NotificationItem, onClick: (NotificationItem) -> Unit) {

    // A pressed elevation of 0 flattens the card while it is touched. The click lambda captures
    // this item, so the caller receives the item shown.
    Card(
        modifier = Modifier.clickable { onClick(notificationItem) },
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp, pressedElevation = 0.dp),
        shape = RoundedCornerShape(8.dp),
        // unread notifications use the app palette, read ones the theme's secondary container
        colors = if (notificationItem.readAt == null) {
            CardDefaults.cardColors(
                containerColor = ThemeColors.Default.container,
                contentColor = ColorPalette.swatch9
            )
        } else {
            CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.secondaryContainer,
                contentColor = MaterialTheme.colorScheme.onSecondaryContainer
            )
        }
    ) {

        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {

            UserAvatar(
                avatar = notificationItem.avatar,
                size = 48f
            )

            Column(
                modifier = Modifier.padding(start = 16.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {

                // The context is read here because the date format, the time format and the
                // separator string below all need it.
                val context = LocalContext.current

                // Locale.ROOT keeps the uppercasing independent of the device locale. The
                // readColor override gives a read title the primary-container content color
                // instead of swatch3, while an unread title stays black.
                Text(
                    text = notificationItem.title.uppercase(Locale.ROOT),
                    style = MaterialTheme.typography.labelMedium,
                    color = itemColor(notificationItem, readColor = MaterialTheme.colorScheme.onPrimaryContainer),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                // Only the unread color is overridden, so an unread subtitle shows swatch5 and a
                // read one falls back to the default swatch3.
                Text(
                    text = notificationItem.subtitle,
                    style = MaterialTheme.typography.bodyMedium,
                    color = itemColor(notificationItem, unreadColor = ColorPalette.swatch5),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )

                val time = notificationItem.time
                // When time is null no third line is drawn, and the column holds just the title
                // and subtitle.
                if (time != null) {
                    // time is in seconds
                    val millis = time * 1000
                    // For a time of 90, millis is 90000, the epoch milliseconds that Date expects;
                    // millis must be a Long for this constructor.
                    val date = Date(millis)
                    // Both the date and time formats follow the device's user settings through the
                    // context, such as a 12- or 24-hour clock.
                    val timeFormat = android.text.format.DateFormat.getTimeFormat(context)
                    // The text is the date, a string resource, then the time, separated by single
                    // spaces. The date part formats a second Date built from the same millis.
                    Text(
                        modifier = Modifier.padding(top = 2.dp),
                        text = android.text.format.DateFormat.getDateFormat(context).format(Date(millis)) +
                                " " + context.getString(2132018202) + " " + timeFormat.format(date),
                        style = MaterialTheme.typography.bodySmall,
                        color = itemColor(notificationItem),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
        }
    }
}

/**
 * Returns readColor when readAt is set and unreadColor otherwise. The defaults are black for
 * unread and swatch3 for read, so callers override only the side they need.
 */
fun itemColor(
    item: NotificationItem,
    unreadColor: Color = Color.Black,
    readColor: Color = ColorPalette.swatch3
): Color = if (item.readAt != null) {
    readColor
} else unreadColor
