package app.menu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * What a menu row shows: its title, its icon if any, and whether it opens an external link.
 */
interface MenuEntry {
    @get:StringRes
    val titleRes: Int

    @get:DrawableRes
    val iconRes: Int?

    val isExternalLink: Boolean
}
