package app.onboarding3

import com.jalrilia.R
import com.jalrilia.SessionDuration

/** The icon that a session duration's item shows; the code names no icon of its own for each duration, so all show the duration icon. */
val SessionDuration.iconRes: Int get() = R.drawable.ic_duration
