package app.profile

import androidx.annotation.StringRes
import com.jalrilia.R

/**
 * The pages of a profile, in the order the profile screen lists them, with their tab titles.
 */
enum class ProfileTab(@StringRes val titleRes: Int) {
    USER_ACTIVITIES(R.string.activities),
    USER_CONTENTS(R.string.contents),
}
