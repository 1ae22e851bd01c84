package app.onboarding

import com.jalrilia.SceneryType

/** Orders the sceneries as the profile's environments list them (city, beach, forest, mountain, fields). */
internal class SceneryOrder : Comparator<SceneryType> {
    override fun compare(a: SceneryType, b: SceneryType): Int = a.ordinal.compareTo(b.ordinal)
}
