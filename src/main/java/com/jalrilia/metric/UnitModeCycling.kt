package com.jalrilia.metric

/** How cycling effort is shown: speed in km/h or power in watts. */
enum class UnitModeCycling { KMH, WATTS }
