/*
 * Composable button variants built on Material 3 buttons, each fixing colors, typography, borders
 * and sizing for one use. Several wrappers feed two cores: SmallTextButton delegates to
 * OutlinedButton, while FocusAwareButton, LoadingButton and LabeledButton delegate to Button,
 * which derives colors from a selected flag and elevation from an elevated flag. A caller-owned
 * LoaderState picks the spinner or success icon in OutlinedButton and LoadingButton, and also
 * gates clicks in LoadingButton. Focus tracking is opt-in through a focusable flag, which adds
 * focus modifiers or leaves the button permanently selected.
 */
package app.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedIconToggleButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.ui.layout.CenterInViewport
import app.ui.modifiers.focusIndication
import app.ui.modifiers.focusOutline
import app.ui.theme.AccentColorScheme
import app.ui.theme.AppColorScheme
import app.ui.theme.AppFontFamily
import app.ui.theme.ColorPalette
import app.ui.theme.buttonContainerColor
import app.ui.theme.buttonContentColor
import app.ui.theme.buttonIconColor
import app.ui.theme.scaledSize

/**
 * Full-width clickable row with the content slot first, then the resolved string resource. The
 * default content draws the icon only when icon is non-null, so passing a custom content drops
 * that icon even if icon is set.
 */
@Composable
fun IconTextButton(
    text: Int,
    icon: Int? = null,
    content: @Composable () -> Unit = {
        if (icon != null) {
            // The icon gets 8dp start padding so it lines up with the row's own 8dp start inset.
            Icon(
                imageVector = ImageVector.vectorResource(icon),
                contentDescription = null,
                modifier = Modifier.padding(start = 8.dp)
            )
        }
    },
    onClick: () -> Unit = {}
) {
    // clickable comes before padding, so the touch area covers the whole row including the 8dp
    // start and top inset.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(start = 8.dp, top = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        content()
        Text(
            text = stringResource(text),
            modifier = Modifier.padding(horizontal = 8.dp),
            color = ColorPalette.swatch33,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Text-only Material button, underlined by default, taking a plain string label; backgroundColor
 * and color become the container and content colors.
 */
@Composable
fun TextButton(
    modifier: Modifier = Modifier,
    label: String,
    enabled: Boolean = true,
    color: Color = MaterialTheme.colorScheme.tertiary,
    backgroundColor: Color = Color.Transparent,
    textDecoration: TextDecoration = TextDecoration.Underline,
    onClick: () -> Unit = {},
    focusable: Boolean = true
) {
    // focusIndication is applied to the wrapping Box when focusable. The caller's modifier goes to
    // the inner button.
    Box(modifier = if (focusable) Modifier.focusIndication() else Modifier) {
        // The qualified name selects the Material 3 TextButton rather than the TextButton declared
        // in this file.
        androidx.compose.material3.TextButton(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            colors = ButtonDefaults.textButtonColors(containerColor = backgroundColor, contentColor = color),
        ) {
            // Typography is fixed here instead of taken from the theme, so callers vary only color
            // and decoration.
            Text(
                text = label,
                fontFamily = AppFontFamily,
                fontWeight = FontWeight(500),
                fontSize = 14.sp,
                lineHeight = 20.sp,
                fontStyle = FontStyle.Normal,
                textAlign = TextAlign.Center,
                textDecoration = textDecoration,
            )
        }
    }
}

/**
 * OutlinedButton with zero content padding, a transparent border by default and start-aligned
 * text. It exposes no shape, state or slot parameters, so those stay at OutlinedButton's defaults:
 * outlined shape, IDLE and no slots.
 */
@Composable
fun SmallTextButton(
    modifier: Modifier = Modifier,
    label: String,
    icon: Int? = null,
    enabled: Boolean = true,
    backgroundColor: Color = Color.Transparent,
    color: Color = ColorPalette.smallButtonText,
    borderColor: Color = Color.Transparent,
    textAlign: TextAlign = TextAlign.Start,
    onClick: () -> Unit = {}
) {
    OutlinedButton(
        modifier = modifier,
        label = label,
        icon = icon,
        enabled = enabled,
        backgroundColor = backgroundColor,
        color = color,
        borderColor = borderColor,
        textAlign = textAlign,
        contentPadding = PaddingValues(0.scaledSize()),
        onClick = onClick,
    )
}

/**
 * Outlined Material button whose row holds an optional icon, the label, then a state indicator or
 * the caller's slots. borderColor defaults to color, so the 2-unit border follows the text color
 * unless overridden.
 */
@Composable
fun OutlinedButton(
    modifier: Modifier = Modifier,
    label: String,
    icon: Int? = null,
    enabled: Boolean = true,
    shape: Shape = ButtonDefaults.outlinedShape,
    backgroundColor: Color = Color.Transparent,
    color: Color = MaterialTheme.colorScheme.secondary,
    borderColor: Color = color,
    leadingContent: (@Composable () -> Unit)? = null,
    trailingContent: (@Composable () -> Unit)? = null,
    textAlign: TextAlign = TextAlign.Start,
    textStyle: TextStyle = MaterialTheme.typography.bodyMedium,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    state: LoaderState = LoaderState.IDLE,
    onClick: () -> Unit = {}
) {
    // The qualified name selects the Material 3 OutlinedButton rather than this function itself.
    androidx.compose.material3.OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = ButtonDefaults.outlinedButtonColors(containerColor = backgroundColor, contentColor = color),
        border = BorderStroke(2.scaledSize(), borderColor),
        contentPadding = contentPadding,
    ) {
        // With an icon, the gap before the label is the icon's 8-unit end padding plus an 8-unit
        // spacer, 16 scaled units in total.
        if (icon != null) {
            Icon(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.padding(end = 8.scaledSize())
            )
            Spacer(modifier = Modifier.size(8.scaledSize()))
        }
        Text(
            text = label,
            color = color,
            textAlign = textAlign,
            style = textStyle
        )
        // The state replaces the slots: LOADING shows a 24dp spinner and SUCCESS a 24dp confirm
        // icon, both in color, while leadingContent and trailingContent render only for other
        // states such as IDLE. The label stays visible in every state.
        when (state) {
            LoaderState.LOADING -> {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = color
                )
            }
            LoaderState.SUCCESS -> {
                Icon(
                    painter = painterResource(R.drawable.ic_confirm),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = color
                )
            }
            else -> {
                // Both slots come after the label, leading first, each preceded by its own 8-unit
                // spacer.
                if (leadingContent != null) {
                    Spacer(modifier = Modifier.size(8.scaledSize()))
                    leadingContent()
                }
                if (trailingContent != null) {
                    Spacer(modifier = Modifier.size(8.scaledSize()))
                    trailingContent()
                }
            }
        }
    }
}

/**
 * 32-unit outlined toggle with a 16-unit icon; unchecked draws border and icon in swatch33,
 * checked draws both in tint. The Icon's explicit tint takes precedence over the
 * checkedContentColor given to the toggle colors.
 */
@Composable
fun ToggleImageButton(
    imageVector: ImageVector,
    checkedImageVector: ImageVector = imageVector,
    activateActionDescription: String,
    deactivateActionDescription: String,
    enabled: Boolean = true,
    checked: Boolean = false,
    tint: Color = MaterialTheme.colorScheme.primary,
    onCheckedChange: (Boolean) -> Unit = {}
) {
    // checked is not stored here; the caller must pass the value from onCheckedChange back in for
    // the button to flip.
    OutlinedIconToggleButton(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = Modifier
            .size(32.scaledSize())
            .background(Color.Transparent, RectangleShape),
        enabled = enabled,
        colors = IconButtonDefaults.outlinedIconToggleButtonColors(
            containerColor = Color.Transparent,
            contentColor = ColorPalette.swatch33,
            checkedContainerColor = Color.Transparent,
            checkedContentColor = MaterialTheme.colorScheme.primary
        ),
        border = BorderStroke(1.5.dp, if (checked) tint else ColorPalette.swatch33)
    ) {
        // The description names the action a tap will perform, so it flips with checked.
        // checkedImageVector defaults to imageVector, giving the same image in both states.
        Icon(
            imageVector = if (checked) checkedImageVector else imageVector,
            contentDescription = if (checked) deactivateActionDescription else activateActionDescription,
            modifier = Modifier.size(16.scaledSize()),
            tint = if (checked) tint else ColorPalette.swatch33
        )
    }
}

/**
 * Wraps Button and feeds focus into its selected flag, so with focusable true the button uses
 * unselected colors until it or a descendant holds focus.
 */
@Composable
fun FocusAwareButton(
    modifier: Modifier = Modifier,
    label: Int,
    enabled: Boolean = true,
    icon: Int? = null,
    content: (@Composable () -> Unit)? = null,
    backgroundColor: Color = MaterialTheme.colorScheme.primary,
    color: Color = MaterialTheme.colorScheme.onPrimary,
    elevated: Boolean = true,
    focusable: Boolean = false,
    onClick: () -> Unit,
) {
    // Remembered across recompositions and starting false.
    val isFocused = remember {
        mutableStateOf(false)
    }
    // Buttons that cannot take focus are always drawn as focused
    val focusModifier = if (focusable) {
        // hasFocus is true when this node or any child has focus, so focus inside a custom content
        // also selects the button.
        modifier.onFocusChanged { isFocused.value = it.hasFocus }
    } else {
        isFocused.value = true
        modifier
    }
    // label is a string resource id resolved here, because Button takes a ready string.
    val text = stringResource(label)
    Button(
        modifier = focusModifier,
        text = text,
        enabled = enabled,
        icon = icon,
        content = content,
        backgroundColor = backgroundColor,
        selected = isFocused.value,
        color = color,
        elevated = elevated,
        onClick = { onClick() },
    )
}

@Composable
fun Button(
    modifier: Modifier = Modifier,
    text: String? = null,
    secondaryText: String? = null,
    enabled: Boolean = true,
    icon: Int? = null,
    content: (@Composable () -> Unit)? = null,
    backgroundColor: Color = MaterialTheme.colorScheme.primary,
    selected: Boolean = true,
    color: Color = AccentColorScheme.tertiary,
    elevated: Boolean = true,
    onClick: () -> Unit,
) {
    // Disabled colors reuse the enabled computations, so enabled false changes appearance only
    // through the alpha set below.
    val colors = ButtonDefaults.buttonColors(
        containerColor = AppColorScheme.buttonContainerColor(selected, backgroundColor),
        contentColor = AppColorScheme.buttonContentColor(selected, color),
        disabledContainerColor = AppColorScheme.buttonContainerColor(selected, backgroundColor),
        disabledContentColor = AppColorScheme.buttonContentColor(selected, color),
    )
    // With elevated false every elevation is zero; with it true the shadow goes from 5 at rest to
    // 10 on hover and 15 on focus, and drops to 0 while pressed or disabled.
    val elevation = ButtonDefaults.buttonElevation(
        defaultElevation = if (elevated) 5.scaledSize() else 0.scaledSize(),
        pressedElevation = 0.scaledSize(),
        disabledElevation = 0.scaledSize(),
        hoveredElevation = if (elevated) 10.scaledSize() else 0.scaledSize(),
        focusedElevation = if (elevated) 15.scaledSize() else 0.scaledSize(),
    )
    // The qualified name selects the Material 3 Button rather than this function; a disabled
    // button is drawn at 0.33 alpha as a whole.
    androidx.compose.material3.Button(
        onClick = onClick,
        modifier = modifier.alpha(if (enabled) 1f else 0.33f),
        enabled = enabled,
        shape = RoundedCornerShape(6.scaledSize()),
        colors = colors,
        elevation = elevation,
    ) {
        // A content slot takes over the whole body, and icon, text and secondaryText are then
        // ignored.
        if (content != null) {
            content.invoke()
        } else {
            if (icon != null) {
                // secondaryText is used only as the icon's content description and is never drawn,
                // so without an icon it has no effect.
                Image(
                    painter = painterResource(icon),
                    contentDescription = secondaryText,
                    modifier = Modifier.size(24.scaledSize()),
                    colorFilter = ColorFilter.tint(AppColorScheme.buttonIconColor(selected, color))
                )
            }
            // The 8-unit spacer appears only when both icon and text are present.
            if (text != null && icon != null) {
                Spacer(modifier = Modifier.size(8.scaledSize()))
            }
            if (text != null) {
                // The text is uppercased at draw time and uses buttonIconColor, the same as the
                // icon, instead of the content color given to the Material button.
                Text(
                    text = text.uppercase(),
                    style = MaterialTheme.typography.labelLarge,
                    color = AppColorScheme.buttonIconColor(selected, color),
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

/**
 * Button driven by a caller-owned LoaderState: IDLE shows label and optional icon, LOADING
 * replaces the body with a 24dp spinner, SUCCESS drops the label and shows successIconRes, or
 * iconRes when that is null. The caller must return the state to IDLE for clicks to work again.
 */
@Composable
fun LoadingButton(
    modifier: Modifier = Modifier,
    state: LoaderState = LoaderState.IDLE,
    labelRes: Int,
    iconRes: Int? = null,
    successIconRes: Int? = R.drawable.ic_confirm,
    focusable: Boolean = false,
    enabled: Boolean = true,
    onStateChange: (Boolean) -> Unit = {},
    onClick: () -> Unit,
) {
    // With focusable, an outline modifier and a focus listener are added and each focus change is
    // reported through onStateChange; without it onStateChange is never called.
    val focusModifier = if (focusable) {
        modifier.focusOutline().onFocusChanged { onStateChange(it.hasFocus) }
    } else {
        modifier
    }
    // Padding sits outside the minimum width, so a button at its floor spans 75 + 2 × 8 = 91
    // scaled units. selected is left at Button's default true, so this button keeps its selected
    // colors.
    Button(
        modifier = focusModifier
            .padding(8.scaledSize())
            .widthIn(min = 75.scaledSize()),
        text = if (state == LoaderState.SUCCESS) null else stringResource(labelRes),
        enabled = enabled,
        icon = if (state == LoaderState.SUCCESS && successIconRes != null) successIconRes else iconRes,
        content = if (state == LoaderState.LOADING) {
            { CircularProgressIndicator(modifier = Modifier.size(24.dp)) }
        } else {
            // A null content lets Button draw the icon and text chosen above.
            null
        },
        // Clicks are ignored while loading or after success
        onClick = {
            if (state == LoaderState.IDLE) {
                onClick()
            }
        },
    )
}

/**
 * Confirm icon aligned to the bottom center inside CenterInViewport, animated in and out as
 * visible changes; tapping it calls onSavedClicked.
 */
@Composable
fun SavedIndicator(state: LoaderState, visible: Boolean = false, onSavedClicked: () -> Unit) {
    CenterInViewport {
        // The offset lambdas return the icon's full height, so it slides in from just below its
        // resting place and slides back down the same distance while fading.
        AnimatedVisibility(
            visible = visible,
            modifier = Modifier.align(Alignment.BottomCenter),
            enter = fadeIn() + slideInVertically(initialOffsetY = { it }),
            exit = fadeOut() + slideOutVertically(targetOffsetY = { it }),
        ) {
            // The icon is clickable but while a save runs (LOADING): then taps do nothing.
            Icon(
                painter = painterResource(R.drawable.ic_confirm),
                contentDescription = null,
                modifier = Modifier.clickable(enabled = state != LoaderState.LOADING, onClick = onSavedClicked)
            )
        }
    }
}

/**
 * Button with secondary-theme defaults and no content slot, so its body is only icon and text;
 * text may be null for an icon-only button, and selected stays at Button's default true.
 */
@Composable
fun LabeledButton(
    modifier: Modifier = Modifier,
    text: String?,
    secondaryText: String? = null,
    icon: Int? = null,
    enabled: Boolean = true,
    backgroundColor: Color = MaterialTheme.colorScheme.secondary,
    color: Color = MaterialTheme.colorScheme.onSecondary,
    elevated: Boolean = true,
    onClick: () -> Unit = {},
) {
    Button(modifier = modifier, text = text, secondaryText = secondaryText, enabled = enabled, icon = icon, backgroundColor = backgroundColor, color = color, elevated = elevated, onClick = onClick)
}

/**
 * Delegates to FocusableButton with a red tint and the iconButtonBackground color; a null iconRes
 * or labelRes falls back to fixed default drawable and string resources, and the string becomes
 * the content description.
 */
@Composable
fun IconButton(
    modifier: Modifier = Modifier,
    iconRes: Int?,
    labelRes: Int? = null,
    onClicked: () -> Unit
) {
    FocusableButton(
        iconRes = (iconRes ?: R.drawable.com_stripe_ic_back),
        iconTint = Color.Red,
        backgroundColor = ColorPalette.iconButtonBackground,
        contentDescription = stringResource(labelRes ?: R.string.zma_close),
        onClick = { onClicked() }, modifier = modifier
    )
}
