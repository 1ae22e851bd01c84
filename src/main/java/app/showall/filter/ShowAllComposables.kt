package app.showall.filter

import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Built once and shared. The wrapped objects capture nothing, so these instances are untracked.
 */
object ShowAllComposables {
    val placeholderContent = composableLambdaInstance(-2037544751, false, PlaceholderItemContent)
    val errorContent = composableLambdaInstance(1824790943, false, ErrorTextItemContent)
    val progressContent = composableLambdaInstance(-185229761, false, ProgressItemContent)
    val topBarContent = composableLambdaInstance(-1236914969, false, TopBarTitleContent)
}
