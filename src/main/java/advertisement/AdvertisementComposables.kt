/*
 * Holds composable lambdas for advertisement sections: two render nothing, and two show a section
 * header, the large one passing CardSize.LARGE.
 */
package advertisement

import androidx.compose.runtime.Composable
import app.ui.CardSize
import app.ui.showSectionHeader

object AdvertisementComposables {
    val emptyContent: @Composable () -> Unit = {}

    val bodyContent: @Composable (Int) -> Unit = { data ->

    }

    val largeContent: @Composable () -> Unit = {
        showSectionHeader(CardSize.LARGE)
    }

    val defaultContent: @Composable () -> Unit = {
        showSectionHeader()
    }
}
