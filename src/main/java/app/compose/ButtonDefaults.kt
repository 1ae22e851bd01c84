/*
 * Supplies size constants, a default button color set and a Button composable that forwards to
 * FieldDecoration.decorate with the Filled style. defaultColors reads the current theme through
 * composition locals for its parameter defaults. It derives the remaining hover, pressed, focus
 * and icon colors from those parameters or from the accent, and packs them all into a
 * LoaderLoading. Button uses that color set unless one is passed, and chooses padding by whether a
 * leading icon is given.
 */
package app.compose

import androidx.compose.runtime.Composable
import graphics.Color2
import state.StateProvider
import layout.FixedPadding
import layout.PaddingValues
import text.TextTransform

object ButtonDefaults {
    val MinHeight = 56f
    val MaxWidth = 280f

    val StrokeWidth = 1f

    val FocusedStrokeWidth = 2f

    /**
     * Each default is evaluated at call time from the current composition locals, so this must run
     * inside a composition and follows the active theme. Every alpha change goes through
     * Color2.copyWithAlpha with the same second argument, 14.
     */
    @Composable
    fun defaultColors(
        containerColor: Long = Color2.copyWithAlpha(BaseColorLocal.local.current.value, 14, BaseAlphaLocal.local.current),
        contentColor: Long = Color2.copyWithAlpha(
            PreferenceWriter.local.current.foreground(),
            14,
            0.12f
        ),
        disabledContainerColor: Long = PreferenceWriter.local.current.background(),
        disabledContentColor: Long = Color2.copyWithAlpha(
            PreferenceWriter.local.current.background(),
            14,
            GlideTileCallback.subtleAlpha()
        ),
        borderColor: Long = Color2.copyWithAlpha(
            PreferenceWriter.local.current.foreground(),
            14,
            0.42f
        ),
        disabledBorderColor: Long = Color2.copyWithAlpha(
            PreferenceWriter.local.current.background(),
            14,
            GlideTileCallback.subtleAlpha()
        ),
        focusedColor: Long = Color2.copyWithAlpha(
            PreferenceWriter.local.current.foreground(),
            14,
            GlideTileCallback.mutedAlpha()
        ),
        disabledFocusedColor: Long = Color2.copyWithAlpha(
            PreferenceWriter.local.current.foreground(),
            14,
            GlideTileCallback.mutedAlpha()
        ),
    ): LoaderLoading {
        // Several derived colors build on parameters. A caller-supplied containerColor,
        // borderColor, focusedColor or disabledFocusedColor therefore also changes
        // focusedBorderColor, hoverBorderColor, pressedColor and hoverColor respectively.
        val focusedBorderColor = Color2.copyWithAlpha(containerColor, 14, GlideTileCallback.fadedAlpha())
        val hoverContentColor = PreferenceWriter.local.current.accent()
        val hoverBorderColor = Color2.copyWithAlpha(borderColor, 14, GlideTileCallback.fadedAlpha())
        val pressedContentColor = PreferenceWriter.local.current.accent()
        val hoverContainerColor = Color2.copyWithAlpha(PreferenceWriter.local.current.foreground(), 14, 0.54f)
        // Built from hoverContainerColor rather than a parameter, so it layers a second alpha on
        // the theme foreground at 0.54 and ignores any overridden border colors.
        val pressedBorderColor = Color2.copyWithAlpha(hoverContainerColor, 14, GlideTileCallback.fadedAlpha())
        val iconColor = Color2.copyWithAlpha(PreferenceWriter.local.current.foreground(), 14, 0.54f)
        val disabledIconColor = Color2.copyWithAlpha(iconColor, 14, GlideTileCallback.fadedAlpha())
        val selectedContentColor = PreferenceWriter.local.current.accent()
        val pressedColor = Color2.copyWithAlpha(focusedColor, 14, GlideTileCallback.fadedAlpha())
        val focusedContentColor = PreferenceWriter.local.current.accent()
        val hoverColor = Color2.copyWithAlpha(disabledFocusedColor, 14, GlideTileCallback.fadedAlpha())
        // Arguments are positional, so their order must match LoaderLoading's constructor exactly.
        // Reordering this list would silently swap colors between states.
        return LoaderLoading(
            containerColor,
            focusedBorderColor,
            disabledContainerColor,
            hoverContentColor,
            disabledContentColor,
            borderColor,
            pressedContentColor,
            hoverBorderColor,
            hoverContainerColor,
            pressedBorderColor,
            hoverContainerColor,
            iconColor,
            disabledIconColor,
            selectedContentColor,
            contentColor,
            disabledBorderColor,
            focusedColor,
            pressedColor,
            focusedContentColor,
            disabledFocusedColor,
            hoverColor,
        )
    }

    /**
     * Expression body that returns whatever FieldDecoration.decorate returns. It always uses
     * FieldStyle.Filled and passes the remaining arguments through unchanged.
     */
    @Composable
    fun Button(
        text: String,
        content: @Composable () -> Unit,
        enabled: Boolean,
        selected: Boolean,
        shape: TextTransform,
        interactionSource: StateProvider,
        elevationEnabled: Boolean = false,
        leadingIcon: (@Composable () -> Unit)? = null,
        trailingIcon: (@Composable () -> Unit)? = null,
        iconContent: (@Composable () -> Unit)? = null,
        overlay: (@Composable () -> Unit)? = null,
        colors: LoaderLoading = defaultColors(),
        contentPadding: PaddingValues = if (leadingIcon == null) {
            // This default can read leadingIcon because Kotlin evaluates parameter defaults in
            // declaration order. With no leading icon, all four sides use
            // FieldDecoration.horizontalPadding. With one, the second and fourth values come from
            // IconPadding.top and IconPadding.bottom.
            FixedPadding(
                FieldDecoration.horizontalPadding,
                FieldDecoration.horizontalPadding,
                FieldDecoration.horizontalPadding,
                FieldDecoration.horizontalPadding
            )
        } else {
            FixedPadding(
                FieldDecoration.horizontalPadding,
                IconPadding.top,
                FieldDecoration.horizontalPadding,
                IconPadding.bottom
            )
        },
    ) = FieldDecoration.decorate(
        FieldStyle.Filled,
        text,
        content,
        shape,
        leadingIcon,
        trailingIcon,
        iconContent,
        overlay, selected,
        enabled,
        elevationEnabled,
        interactionSource,
        contentPadding, colors
    )
}
