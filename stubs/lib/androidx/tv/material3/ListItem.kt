// Stand-in for androidx.tv:tv-material3's ListItem (see Surfaces.kt).
package androidx.tv.material3

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class ListItemShape internal constructor(
    val shape: Shape, val focusedShape: Shape, val pressedShape: Shape, val selectedShape: Shape,
    val disabledShape: Shape, val focusedSelectedShape: Shape, val focusedDisabledShape: Shape,
    val pressedSelectedShape: Shape,
)

class ListItemColors internal constructor(
    val containerColor: Color, val contentColor: Color,
    val focusedContainerColor: Color, val focusedContentColor: Color,
    val pressedContainerColor: Color, val pressedContentColor: Color,
    val selectedContainerColor: Color, val selectedContentColor: Color,
    val disabledContainerColor: Color, val disabledContentColor: Color,
    val focusedSelectedContainerColor: Color, val focusedSelectedContentColor: Color,
    val pressedSelectedContainerColor: Color, val pressedSelectedContentColor: Color,
)

class ListItemScale internal constructor(
    val scale: Float, val focusedScale: Float, val pressedScale: Float, val selectedScale: Float,
    val disabledScale: Float, val focusedSelectedScale: Float, val focusedDisabledScale: Float,
    val pressedSelectedScale: Float,
)

class ListItemBorder internal constructor(
    val border: Border, val focusedBorder: Border, val pressedBorder: Border, val selectedBorder: Border,
    val disabledBorder: Border, val focusedSelectedBorder: Border, val focusedDisabledBorder: Border,
    val pressedSelectedBorder: Border,
)

class ListItemGlow internal constructor(
    val glow: Glow, val focusedGlow: Glow, val pressedGlow: Glow, val selectedGlow: Glow,
    val focusedSelectedGlow: Glow, val pressedSelectedGlow: Glow,
)

object ListItemDefaults {
    val TonalElevation: Dp = 0.dp

    fun shape(
        shape: Shape = RoundedCornerShape(8.dp),
        focusedShape: Shape = shape,
        pressedShape: Shape = shape,
        selectedShape: Shape = shape,
        disabledShape: Shape = shape,
        focusedSelectedShape: Shape = shape,
        focusedDisabledShape: Shape = disabledShape,
        pressedSelectedShape: Shape = shape,
    ) = ListItemShape(shape, focusedShape, pressedShape, selectedShape, disabledShape, focusedSelectedShape, focusedDisabledShape, pressedSelectedShape)

    @ReadOnlyComposable
    @Composable
    fun colors(
        containerColor: Color = Color.Transparent,
        contentColor: Color = MaterialTheme.colorScheme.onSurface,
        focusedContainerColor: Color = MaterialTheme.colorScheme.inverseSurface,
        focusedContentColor: Color = MaterialTheme.colorScheme.inverseOnSurface,
        pressedContainerColor: Color = focusedContainerColor,
        pressedContentColor: Color = focusedContentColor,
        selectedContainerColor: Color = MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.4f),
        selectedContentColor: Color = MaterialTheme.colorScheme.onSecondaryContainer,
        disabledContainerColor: Color = Color.Transparent,
        disabledContentColor: Color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.4f),
        focusedSelectedContainerColor: Color = focusedContainerColor,
        focusedSelectedContentColor: Color = focusedContentColor,
        pressedSelectedContainerColor: Color = pressedContainerColor,
        pressedSelectedContentColor: Color = pressedContentColor,
    ) = ListItemColors(
        containerColor, contentColor, focusedContainerColor, focusedContentColor, pressedContainerColor,
        pressedContentColor, selectedContainerColor, selectedContentColor, disabledContainerColor,
        disabledContentColor, focusedSelectedContainerColor, focusedSelectedContentColor,
        pressedSelectedContainerColor, pressedSelectedContentColor,
    )

    fun scale(
        scale: Float = 1f,
        focusedScale: Float = 1.05f,
        pressedScale: Float = scale,
        selectedScale: Float = scale,
        disabledScale: Float = scale,
        focusedSelectedScale: Float = focusedScale,
        focusedDisabledScale: Float = disabledScale,
        pressedSelectedScale: Float = scale,
    ) = ListItemScale(scale, focusedScale, pressedScale, selectedScale, disabledScale, focusedSelectedScale, focusedDisabledScale, pressedSelectedScale)

    fun border(
        border: Border = Border.None,
        focusedBorder: Border = border,
        pressedBorder: Border = focusedBorder,
        selectedBorder: Border = border,
        disabledBorder: Border = border,
        focusedSelectedBorder: Border = focusedBorder,
        focusedDisabledBorder: Border = border,
        pressedSelectedBorder: Border = border,
    ) = ListItemBorder(border, focusedBorder, pressedBorder, selectedBorder, disabledBorder, focusedSelectedBorder, focusedDisabledBorder, pressedSelectedBorder)

    fun glow(
        glow: Glow = Glow.None,
        focusedGlow: Glow = glow,
        pressedGlow: Glow = glow,
        selectedGlow: Glow = glow,
        focusedSelectedGlow: Glow = focusedGlow,
        pressedSelectedGlow: Glow = glow,
    ) = ListItemGlow(glow, focusedGlow, pressedGlow, selectedGlow, focusedSelectedGlow, pressedSelectedGlow)
}

/** A surface in the state's shape, colours, scale, border and glow, holding the content in its colour. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun StatefulSurface(
    state: SurfaceState,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)?,
    modifier: Modifier,
    shape: Shape,
    containerColor: Color,
    contentColor: Color,
    scale: Float,
    border: Border,
    glow: Glow,
    interactionSource: MutableInteractionSource,
    content: @Composable () -> Unit,
) {
    val borderShape = if (border === Border.None) shape else border.shape
    Box(
        modifier
            .graphicsLayer(scaleX = scale, scaleY = scale)
            .shadow(glow.elevation, shape, ambientColor = glow.elevationColor, spotColor = glow.elevationColor)
            .clip(shape)
            .background(containerColor, shape)
            .border(border.border, borderShape)
            .padding(border.inset)
            .combinedClickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = state.enabled,
                onLongClick = onLongClick,
                onClick = onClick,
            ),
    ) {
        CompositionLocalProvider(LocalContentColor provides contentColor) { content() }
    }
}

@Composable
internal fun surfaceState(enabled: Boolean, selected: Boolean, interactionSource: MutableInteractionSource): SurfaceState {
    val focused by interactionSource.collectIsFocusedAsState()
    val pressed by interactionSource.collectIsPressedAsState()
    return SurfaceState(enabled, focused, pressed, selected)
}

@Composable
fun ListItem(
    selected: Boolean,
    onClick: () -> Unit,
    headlineContent: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onLongClick: (() -> Unit)? = null,
    overlineContent: (@Composable () -> Unit)? = null,
    supportingContent: (@Composable () -> Unit)? = null,
    leadingContent: (@Composable () -> Unit)? = null,
    trailingContent: (@Composable () -> Unit)? = null,
    tonalElevation: Dp = ListItemDefaults.TonalElevation,
    shape: ListItemShape = ListItemDefaults.shape(),
    colors: ListItemColors = ListItemDefaults.colors(),
    scale: ListItemScale = ListItemDefaults.scale(),
    border: ListItemBorder = ListItemDefaults.border(),
    glow: ListItemGlow = ListItemDefaults.glow(),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    // tonalElevation is accepted but never used, whereas tv-material3's ListItem passes it to its
    // surface.
    val state = surfaceState(enabled, selected, interactionSource)
    StatefulSurface(
        state = state,
        onClick = onClick,
        onLongClick = onLongClick,
        modifier = modifier.defaultMinSize(minHeight = 48.dp),
        shape = shape.run { state.pick(this.shape, focusedShape, pressedShape, selectedShape, disabledShape, focusedSelectedShape, focusedDisabledShape, pressedSelectedShape) },
        containerColor = colors.run { state.pick(containerColor, focusedContainerColor, pressedContainerColor, selectedContainerColor, disabledContainerColor, focusedSelectedContainerColor, disabledContainerColor, pressedSelectedContainerColor) },
        contentColor = colors.run { state.pick(contentColor, focusedContentColor, pressedContentColor, selectedContentColor, disabledContentColor, focusedSelectedContentColor, disabledContentColor, pressedSelectedContentColor) },
        scale = scale.run { state.pick(this.scale, focusedScale, pressedScale, selectedScale, disabledScale, focusedSelectedScale, focusedDisabledScale, pressedSelectedScale) },
        border = border.run { state.pick(this.border, focusedBorder, pressedBorder, selectedBorder, disabledBorder, focusedSelectedBorder, focusedDisabledBorder, pressedSelectedBorder) },
        glow = glow.run { state.pick(this.glow, focusedGlow, pressedGlow, selectedGlow, this.glow, focusedSelectedGlow, this.glow, pressedSelectedGlow) },
        interactionSource = interactionSource,
    ) {
        Row(Modifier.padding(horizontal = 16.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            if (leadingContent != null) {
                leadingContent()
                Spacer(Modifier.width(8.dp))
            }
            Column(Modifier.weight(1f, fill = false)) {
                overlineContent?.invoke()
                headlineContent()
                supportingContent?.invoke()
            }
            if (trailingContent != null) {
                Spacer(Modifier.width(8.dp))
                trailingContent()
            }
        }
    }
}
