package app.browse.ui

import android.content.Context
import com.jalrilia.login.findActivity

/**
 * Finishes the activity behind the given context, if there is one.
 */
internal fun createFinishActivityAction(context: Context): () -> Unit = {
    context.findActivity()?.finish()
}
