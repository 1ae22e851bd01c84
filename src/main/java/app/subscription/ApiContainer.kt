package app.subscription

import androidx.annotation.StringRes

/**
 * The rows of the subscription screen's feature table: what each row says and how the free column
 * marks it. The code names no row, so none is listed (a gap named in the README).
 */
enum class ApiContainer(
    @StringRes val labelId: Int,
    val starred: Boolean,
    val highlighted: Boolean,
    val hideDivider: Boolean,
)
