package com.jalrilia.metric

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.jalrilia.R

/** A figure shown on a content card, with its icon and label. */
enum class Metric(@DrawableRes val iconRes: Int, @StringRes val labelRes: Int) {
    DURATION(R.drawable.ic_metric_duration, R.string.metric_duration),
    DISTANCE(R.drawable.ic_metric_distance, R.string.metric_distance),
    ELEVATION(R.drawable.ic_metric_elevation, R.string.metric_elevation)
}
