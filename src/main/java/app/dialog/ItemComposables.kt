/*
 * Holds composable lambdas for a screen with no content: a list item with the download icon and
 * label, a no-content message, and a loader.
 */
package app.dialog

import app.R
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.dialogs.DialogLoader
import app.ui.NoContentMessage

object ItemComposables {

    /**
     * Adds 40dp of space above the icon row and 16dp below it, and insets the row 16dp on each
     * side.
     */
    internal val itemLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(40.dp))
        IconWithLabel(modifier = Modifier.padding(horizontal = 16.dp))
        Spacer(Modifier.height(16.dp))
    }

    /**
     * Passes null for appConfig and shows only the resolved message.
     */
    internal val titleLambda: @Composable () -> Unit = {
        NoContentMessage(
            appConfig = null,
            message = stringResource(R.string.dwnpnt_no_content),
        )
    }

    internal val actionLambda: @Composable () -> Unit = {
        DialogLoader()
    }
}
