package com.jalrilia.metric

/** How running pace is shown: speed in km/h or time per km (TPK). */
enum class UnitModeRunning { KMH, TPK }
