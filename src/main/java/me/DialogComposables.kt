/*
 * Holds reusable composable lambdas as fixed values, so dialogs and screens can pass the same
 * content blocks as slots without building new lambdas. The three text-button blocks share one
 * style (uppercase, 15sp, medium weight, theme tertiary color) and differ only in their string
 * resource. They run in RowScope, which fits button content slots. Two ColumnScope blocks draw the
 * same progress animation, centered and sized 64dp.
 */
package me

import image.RemoteImage
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.OptionalLabel
import app.ui.ScaffoldContent
import app.ui.ScreenContent
import app.ui.animatedProgress
import app.ui.theme.LocalThemeColors

object DialogComposables {
    /**
     * Renders the same OptionalLabel as emptyContentLambda and PreviewComposables.previewLambda.
     */
    val previewContentLambda: @Composable () -> Unit = { OptionalLabel() }
    val emptyContentLambda: @Composable () -> Unit = { OptionalLabel() }
    /**
     * Kotlin's uppercase() does not depend on locale, so the label casing stays the same on every
     * device locale.
     */
    val confirmTextButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.confirm).uppercase(),
            color = LocalThemeColors.current.textTertiary,
            fontSize = 15.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Medium
        )
    }
    val cancelTextButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.cancel).uppercase(),
            color = LocalThemeColors.current.textTertiary,
            fontSize = 15.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Medium
        )
    }
    val dismissTextButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.common_close).uppercase(),
            color = LocalThemeColors.current.textTertiary,
            fontSize = 15.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Medium
        )
    }
    /**
     * Modifier.align(Alignment.CenterHorizontally) is only available with a ColumnScope receiver,
     * which is why this lambda is typed ColumnScope.() -> Unit.
     */
    val statusDialogLambda: @Composable ColumnScope.() -> Unit = {
        animatedProgress(
            animationRes = 2131951806,
            modifier = Modifier.align(Alignment.CenterHorizontally).size(64.dp),
            infinite = false
        )
    }
    /**
     * The white rectangular background is drawn behind the cropped image, so it shows through any
     * transparent areas of the drawable.
     */
    val iconTextLambda: @Composable () -> Unit = {
        RemoteImage(
            model = R.drawable.pp_location,
            contentDescription = stringResource(R.string.location_sample_title),
            modifier = Modifier.background(Color.White, RectangleShape),
            contentScale = ContentScale.Crop
        )
    }
    val screenContentLambda: @Composable () -> Unit = { ScreenContent() }
    val scaffoldContentLambda: @Composable () -> Unit = { ScaffoldContent() }
    /**
     * Its body is identical to statusDialogLambda, including the animation resource and the 64dp
     * size.
     */
    val genericConfirmationDialogLambda: @Composable ColumnScope.() -> Unit = {
        animatedProgress(
            animationRes = 2131951806,
            modifier = Modifier.align(Alignment.CenterHorizontally).size(64.dp),
            infinite = false
        )
    }
}
