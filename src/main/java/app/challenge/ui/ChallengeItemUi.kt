package app.challenge.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * The metric a personal challenge (BraleLio) sets its objective on, with the label and icon of
 * its option on the challenge form, and the line below that label.
 */
enum class ChallengeItemUi(@StringRes val labelRes: Int, @DrawableRes val icon: Int, @StringRes val subtitle: Int) {
    DISTANCE(R.string.metric_distance, R.drawable.ic_metric_distance_filled, R.string.challenge_item_distance_subtitle),
    DURATION(R.string.metric_duration, R.drawable.ic_duration, R.string.challenge_item_duration_subtitle),
    KCAL(R.string.metric_calories, R.drawable.ic_metric_calories_filled, R.string.challenge_item_kcal_subtitle),
}
