package profile

import androidx.annotation.StringRes
import com.jalrilia.R

/**
 * The two lists of a friends screen, with the tab title shown for another user's profile
 * ([labelRes]) and for the signed-in user's own ([selectedLabelRes]).
 */
enum class FollowType(@StringRes val labelRes: Int, @StringRes val selectedLabelRes: Int) {
    FOLLOWERS(R.string.followers, R.string.my_followers),
    FOLLOWINGS(R.string.followings, R.string.my_followings),
}
