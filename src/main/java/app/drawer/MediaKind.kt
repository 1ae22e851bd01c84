package app.drawer

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.R

/**
 * What the content details media area shows: the video or the route map. [headerItemColor] is
 * the icon of the current option in the switch bar, [itemColor] the icon of the other one, and
 * [asStringId] its description.
 */
enum class MediaKind(
    @DrawableRes val headerItemColor: Int,
    @DrawableRes val itemColor: Int,
    @StringRes val asStringId: Int,
) {
    VIDEO(R.drawable.ic_video_white, R.drawable.ic_video_grey, R.string.media_kind_video),
    MAP(R.drawable.route_icon, R.drawable.route_icon, R.string.media_kind_map),
}
