package app.navigation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.navigation.screens.ActivityScreen
import app.navigation.screens.BrowseScreen
import app.navigation.screens.ChallengeScreen
import app.navigation.screens.ProfileMeScreen
import com.jalrilia.R
import com.ramcosta.composedestinations.spec.DestinationSpec
import com.ramcosta.composedestinations.spec.Direction

/**
 * A tab of the bottom bar: the destination it shows (whose route the bar matches against the
 * current one), the direction a tap navigates to, its icons and its label.
 */
sealed class LabelData(
    val screen: DestinationSpec<*>,
    val destination: Direction,
    @DrawableRes val icon: Int,
    @DrawableRes val selectedIcon: Int,
    @StringRes val label: Int
) {
    val unselectedIcon: Int get() = icon

    object Browse : LabelData(BrowseScreen, Direction(BrowseScreen.baseRoute), R.drawable.ic_tab_browse, R.drawable.ic_tab_browse_selected, R.string.tab_browse)

    object Challenge : LabelData(ChallengeScreen, Direction(ChallengeScreen.baseRoute), R.drawable.ic_tab_challenge, R.drawable.ic_tab_challenge_selected, R.string.tab_challenge)

    object Feed : LabelData(ActivityScreen, Direction(ActivityScreen.baseRoute), R.drawable.ic_tab_feed, R.drawable.ic_tab_feed_selected, R.string.tab_feed)

    object Profile : LabelData(ProfileMeScreen, Direction(ProfileMeScreen.baseRoute), R.drawable.ic_tab_profile, R.drawable.ic_tab_profile_selected, R.string.tab_profile)
}
