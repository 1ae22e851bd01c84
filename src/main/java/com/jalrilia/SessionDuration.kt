package com.jalrilia

import androidx.annotation.StringRes

/** How long the user's sessions usually last; [key] is what the profile stores. */
enum class SessionDuration(val key: String, @StringRes val labelResId: Int) {
    LESS_30("less_30", R.string.session_duration_less_30),
    FROM_30_TO_60("30_60", R.string.session_duration_30_60),
    FROM_60_TO_90("60_90", R.string.session_duration_60_90),
    MORE_90("more_90", R.string.session_duration_more_90)
}
