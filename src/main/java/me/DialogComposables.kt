package me

import image.RemoteImage
import D.CardScope
import D.RowScope
import D0.DialogsKt
import K0.StringResources
import S0.FontStyle
import S0.MaxLinesHolder
import W.LocalThemeColors
import W.Text
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.o
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.AnimatedProgress
import app.ui.OptionalLabel
import app.ui.ScaffoldContent
import app.ui.ScreenContent
import b1.TextUnits
import k0.Alignment
import q0.Color2
import q0.ColorMapping

/**
 * Each lambda is built once when the object loads, so every caller shares the same instance.
 */
object DialogComposables {
    /**
     * previewContentLambda and emptyContentLambda render the same thing: OptionalLabel with
     * default arguments.
     */
    val previewContentLambda: @Composable () -> Unit = { OptionalLabel() }
    val emptyContentLambda: @Composable () -> Unit = { OptionalLabel() }
    /**
     * Confirm, cancel and dismiss labels differ only in their string. Each is upper-cased, 15 sp,
     * medium weight and tertiary theme colour.
     */
    val confirmTextButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = StringResources.stringResource(R.string.confirm).uppercase(),
            color = LocalThemeColors.current.textTertiary,
            fontSize = TextUnits.sp(15),
            fontStyle = FontStyle(0),
            fontWeight = MaxLinesHolder.Medium
        )
    }
    val cancelTextButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = StringResources.stringResource(R.string.cancel).uppercase(),
            color = LocalThemeColors.current.textTertiary,
            fontSize = TextUnits.sp(15),
            fontStyle = FontStyle(0),
            fontWeight = MaxLinesHolder.Medium
        )
    }
    val dismissTextButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = StringResources.stringResource(R.string.common_close).uppercase(),
            color = LocalThemeColors.current.textTertiary,
            fontSize = TextUnits.sp(15),
            fontStyle = FontStyle(0),
            fontWeight = MaxLinesHolder.Medium
        )
    }
    /**
     * Shows the same content as genericConfirmationDialogLambda: the animation centred in the card
     * at 64 dp, with loop disabled.
     */
    val statusDialogLambda: @Composable CardScope.() -> Unit = {
        AnimatedProgress(
            resId = 2131951806,
            modifier = Modifier.align(Alignment.CenterHorizontally).o(64.dp),
            loop = false
        )
    }
    /**
     * Draws the image over a white rectangle, cropped, with a location sample title for
     * accessibility.
     */
    val iconTextLambda: @Composable () -> Unit = {
        RemoteImage(
            resId = R.drawable.pp_location,
            contentDescription = StringResources.stringResource(R.string.location_sample_title),
            modifier = Modifier.background(Color2.White, ColorMapping.Rectangle),
            contentScale = DialogsKt.Crop
        )
    }
    val screenContentLambda: @Composable () -> Unit = { ScreenContent() }
    val scaffoldContentLambda: @Composable () -> Unit = { ScaffoldContent() }
    val genericConfirmationDialogLambda: @Composable CardScope.() -> Unit = {
        AnimatedProgress(
            resId = 2131951806,
            modifier = Modifier.align(Alignment.CenterHorizontally).o(64.dp),
            loop = false
        )
    }
}
