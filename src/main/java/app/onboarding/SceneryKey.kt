package app.onboarding

import com.jalrilia.SceneryType

/** The name under which the profile's environments store a scenery ("city", "beach", ...). */
val SceneryType.key: String get() = name.lowercase()
