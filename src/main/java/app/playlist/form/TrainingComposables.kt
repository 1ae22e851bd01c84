/*
 * Holds shared composable content lambdas for the form grid and its labels. Each one is stored
 * once in a JvmField, so every caller reuses the same instance. The grid item lambdas are handed
 * to LazyGridScope.item by HeaderLambda, FooterLambda and TrainingGridContent.
 */
package app.playlist.form

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.CommentPlaceholder
import app.ui.LoadingPlaceholder
import app.ui.theme.ColorPalette
import com.jalrilia.R

object TrainingComposables {

    /**
     * Content of the full-width item that HeaderLambda adds.
     */
    @JvmField
    val headerContent: @Composable LazyGridItemScope.() -> Unit = {
        Text(stringResource(R.string.components))
    }

    /**
     * Content of the full-width item that FooterLambda adds.
     */
    @JvmField
    val footerContent: @Composable LazyGridItemScope.() -> Unit = {
        LoadingPlaceholder()
    }

    /**
     * Added by TrainingGridContent only while showSheet is true.
     */
    @JvmField
    val extraContent: @Composable LazyGridItemScope.() -> Unit = {
        CommentPlaceholder()
    }

    /**
     * Leaves 80 dp of empty space as the last item of the grid.
     */
    @JvmField
    val spacerContent: @Composable LazyGridItemScope.() -> Unit = {
        Spacer(Modifier.height(80.dp))
    }

    // The two label lambdas take no item scope, unlike the four grid item lambdas above.
    @JvmField
    val checkedLabelContent: @Composable () -> Unit = {
        Text(buildLabel(stringResource(R.string.type), true), color = ColorPalette.swatch3)
    }

    /**
     * Uses the availability string with no required marker, while checkedLabelContent uses the
     * type string with the marker.
     */
    @JvmField
    val uncheckedLabelContent: @Composable () -> Unit = {
        Text(buildLabel(stringResource(R.string.availability), false), color = ColorPalette.swatch3)
    }
}
