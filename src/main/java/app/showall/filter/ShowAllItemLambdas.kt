package app.showall.filter

import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Created once and shared. The item objects hold no state, so untracked instances suffice.
 */
object ShowAllItemLambdas {
    val loadingContent = composableLambdaInstance(-2144146684, false, LoadingItemContent)
    val emptyContent = composableLambdaInstance(-496420800, false, EmptyItemContent)
}
