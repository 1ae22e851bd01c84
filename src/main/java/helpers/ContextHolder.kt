package helpers

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

/** Holds the composition's context for work done later, outside composition. */
class ContextHolder(val context: Context)

/** The composition's context, held across recompositions until the context changes. */
@Composable
fun rememberContextHolder(): ContextHolder {
    val context = LocalContext.current
    return remember(context) { ContextHolder(context) }
}
