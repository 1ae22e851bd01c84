/*
 * Implements a TV screen where the D-pad sets two padding values, and the centre key stores them.
 * SettingsTvScreen owns one padding state, which starts at zero and is overwritten by every value
 * the model's padding store emits. PaddingKeyInput insets its canvas by that state, draws the
 * corner brackets inside it, and reports each arrow-key step back through a callback, so the
 * brackets move as the values change. Keys that the canvas does not consume rise to the outer Box,
 * which turns a centre press into a save on the model's scope. PaddingEditorContent draws the
 * centred instructions over the canvas.
 */
package app.settings.tv

import android.view.KeyEvent
import androidx.annotation.StringRes
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import app.ApplicationPaddingState
import app.ui.TextContent
import app.ui.theme.ColorPalette
import app.paging.SavePaddingData
import com.jalrilia.compose.tv.settings.SettingsTvScreenViewModel
import kotlinx.coroutines.launch

/**
 * Takes the parent BoxScope so it can centre itself with align. Because it is composed after the
 * canvas in the same Box, it draws on top of the brackets.
 */
@Composable
fun PaddingEditorContent(scope: BoxScope) = with(scope) {
    // The vertical layout shows the title, the body text, the forward label, a row holding the
    // inward label, the arrow pad and the outward label, then the backward label, and finally two
    // hint items.
    Column(
        modifier = Modifier.align(Alignment.Center),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.padding_editor_screen_title),
            color = ColorPalette.swatch2,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium,
        )
        Spacer(modifier = Modifier.size(16.dp))
        Text(
            text = stringResource(R.string.padding_editor_screen_body),
            color = ColorPalette.swatch31,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleSmall,
        )
        Spacer(modifier = Modifier.size(48.dp))
        TitleValueText(R.string.forward_direction_label, R.string.value_direction_forward)
        Spacer(modifier = Modifier.size(24.dp))
        // The arrow pad sits between the inward and outward labels, so the four labels surround it
        // in the same layout as the keys.
        Row(
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically
        ) {
            TitleValueText(R.string.inward_direction_label, R.string.inward_direction_value)
            DirectionArrows()
            TitleValueText(
                R.string.outward_direction_label,
                R.string.outward_direction_value
            )
        }
        Spacer(modifier = Modifier.size(24.dp))
        TitleValueText(R.string.backward_direction_label, R.string.value_direction_backward)

        Spacer(modifier = Modifier.size(48.dp))
        // Two hint items sit side by side, separated by 40dp. Each passes the same colour for its
        // icon and its text.
        Row {
            TextContent(
                text = stringResource(R.string.reset_screen_title),
                style = MaterialTheme.typography.labelLarge,
                leadingIconResId = R.drawable.sharp_arrow_right_24,
                iconColor = ColorPalette.swatch31,
                textColor = ColorPalette.swatch31,
            )
            Spacer(modifier = Modifier.width(40.dp))
            TextContent(
                text = stringResource(R.string.folder_screen_title),
                style = MaterialTheme.typography.labelLarge,
                leadingIconResId = R.drawable.outline_folder_add_24,
                iconColor = ColorPalette.swatch16,
                textColor = ColorPalette.swatch16,
            )
        }
    }
}

/**
 * Stacks a label above its value, both from string resources. The fixed 100dp width lets the
 * labels in the row line up evenly around the arrow pad, whatever the text length.
 */
@Composable
fun TitleValueText(
    @StringRes title: Int,
    @StringRes value: Int
) = Column(
    modifier = Modifier.width(100.dp),
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally,
) {
    Text(
        text = stringResource(title),
        color = ColorPalette.swatch2,
        style = MaterialTheme.typography.labelMedium,
    )
    Text(
        text = stringResource(value),
        color = ColorPalette.swatch31,
        style = MaterialTheme.typography.bodyMedium,
    )
}

/**
 * Turns D-pad presses into new padding values and shows the current ones as the canvas inset. This
 * composable keeps no state of its own: each change is a fresh ApplicationPaddingState passed to
 * onPaddingChange, and the caller must feed it back in as padding for the next step to build on
 * it.
 */
@Composable
fun PaddingKeyInput(padding: ApplicationPaddingState, onPaddingChange: (ApplicationPaddingState) -> Unit) {
    // The padding modifier applies each value in dp to both opposite sides. One step therefore
    // shrinks or grows the bracket frame by 2dp on that axis.
    Canvas(
        modifier = Modifier
            .fillMaxSize(fraction = 1f)
            .padding(horizontal = padding.horizontal.dp, vertical = padding.vertical.dp)
            .focusable()
            .onKeyEvent {
                // Padding is adjusted on key down and repeats; key up is ignored
                return@onKeyEvent if (it.type != KeyEventType.KeyUp) {
                    // Every accepted key moves an axis by one and clamps it to 0..50. For example,
                    // vertical 0 with DPAD_UP stays at maxOf(0, -1) = 0, and horizontal 50 with
                    // DPAD_RIGHT stays at minOf(50, 51) = 50.
                    when (it.nativeKeyEvent.keyCode) {
                        KeyEvent.KEYCODE_DPAD_UP -> {
                            onPaddingChange(
                                ApplicationPaddingState(padding.horizontal, maxOf(0, padding.vertical - 1))
                            )

                            true
                        }

                        KeyEvent.KEYCODE_DPAD_DOWN -> {
                            onPaddingChange(
                                ApplicationPaddingState(padding.horizontal, minOf(50, padding.vertical + 1))
                            )

                            true
                        }

                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            onPaddingChange(
                                ApplicationPaddingState(maxOf(0, padding.horizontal - 1), padding.vertical)
                            )

                            true
                        }

                        KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            onPaddingChange(
                                ApplicationPaddingState(minOf(50, padding.horizontal + 1), padding.vertical)
                            )
                            true
                        }

                        // Each diagonal key changes both axes by one at the same time, using the
                        // same 0 and 50 clamps as the single-axis keys.
                        KeyEvent.KEYCODE_DPAD_UP_LEFT -> {
                            onPaddingChange(
                                ApplicationPaddingState(
                                    maxOf(0, padding.horizontal - 1),
                                    minOf(50, padding.vertical + 1)
                                )
                            )
                            true
                        }

                        KeyEvent.KEYCODE_DPAD_DOWN_LEFT -> {
                            onPaddingChange(
                                ApplicationPaddingState(
                                    maxOf(0, padding.horizontal - 1),
                                    maxOf(0, padding.vertical - 1)
                                )
                            )
                            true
                        }

                        KeyEvent.KEYCODE_DPAD_UP_RIGHT -> {
                            onPaddingChange(
                                ApplicationPaddingState(
                                    minOf(50, padding.horizontal + 1),
                                    minOf(50, padding.vertical + 1)
                                )
                            )
                            true
                        }

                        KeyEvent.KEYCODE_DPAD_DOWN_RIGHT -> {
                            onPaddingChange(
                                ApplicationPaddingState(
                                    minOf(50, padding.horizontal + 1),
                                    maxOf(0, padding.vertical - 1)
                                )
                            )
                            true
                        }

                        else -> {
                            // Returning false for other keys lets them reach the outer Box
                            // handler; this is how the centre key gets to the save logic.
                            false
                        }
                    }
                } else {
                    // Key-up events are left unconsumed, so each press counts once on key down.
                    // Repeats from a held key count again.
                    false
                }
            },
        onDraw = BorderDrawFunction
    )
}

/**
 * Builds a round, translucent pad with one arrow per direction. A single drawable is reused and
 * rotated by 90, 0, 180 and 270 degrees, each copy with its own content description.
 */
@Composable
fun DirectionArrows() {
    // The 100dp corner radius exceeds half of 112dp, so the shape is clamped into a full circle.
    // The padding comes after the background, which keeps the arrows 8dp inside the circle.
    Column(
        modifier = Modifier
            .size(112.dp)
            .background(
                ColorPalette.swatch9.copy(alpha = 0.5f),
                shape = RoundedCornerShape(100.dp)
            )
            .padding(8.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painterResource(id = R.drawable.sharp_arrow_right_24),
            contentDescription = "Arrow up",
            modifier = Modifier
                .size(24.dp)
                .rotate(90f),
            alignment = Alignment.TopCenter,
        )

        // Space between the top and bottom arrows puts this row in the middle, and its own space
        // between pushes the left and right arrows to the edges, forming a cross.
        Row(
            modifier = Modifier.fillMaxWidth(fraction = 1f),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Image(
                painterResource(id = R.drawable.sharp_arrow_right_24),
                contentDescription = "Arrow left",
                modifier = Modifier
                    .size(24.dp)
                    .rotate(0f)
            )

            Image(
                painterResource(id = R.drawable.sharp_arrow_right_24),
                contentDescription = "Arrow right",
                modifier = Modifier
                    .size(24.dp)
                    .rotate(180f)
            )
        }

        Image(
            painterResource(id = R.drawable.sharp_arrow_right_24),
            contentDescription = "Arrow down",
            modifier = Modifier
                .size(24.dp)
                .rotate(270f)
        )
    }
}

@Composable
fun SettingsTvScreen(
    model: SettingsTvScreenViewModel = hiltViewModel()
) {
    // The requester is remembered, so the same instance serves both the modifier and the focus
    // request across recompositions.
    val focusRequester by remember {
        mutableStateOf(FocusRequester())
    }

    // Runs only once, after the first composition, because the key is a constant Unit.
    LaunchedEffect(key1 = Unit) {
        focusRequester.requestFocus()
    }

    // This single state is the source of truth for the editor: the canvas reads it, key presses
    // replace it, the store collector overwrites it and the save reads it.
    val paddingState = remember { mutableStateOf(ApplicationPaddingState(0, 0)) }

    Box(
        modifier = Modifier
            .background(ColorPalette.swatch8)
            .fillMaxSize(fraction = 1f)
            .focusRequester(focusRequester)
            .onKeyEvent {
                // The center key is consumed; the padding is saved on its key down
                return@onKeyEvent if (it.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    // The centre key is consumed on both key down and key up, but it saves only on
                    // key down, so one press triggers one save.
                    if (it.type == KeyEventType.KeyDown) {
                        // Launching on the model's scope ties the save to the view model's
                        // lifetime rather than to this composition. The padding is read at the
                        // moment the key is pressed, so the latest edit is saved.
                        model.viewModelScope.launch(
                            block = {
                                SavePaddingData(model, paddingState.value).save()
                            },
                        )
                    }
                    true
                } else {
                    false
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        // Composed first, so it is drawn beneath the instruction content.
        PaddingKeyInput(
            padding = paddingState.value,
            onPaddingChange = { paddingState.value = it }
        )

        PaddingEditorContent(this)
    }

    // Keyed on Unit, this collector starts once and runs while the screen stays composed. Until
    // the first emission the editor shows 0, 0, and any later emission replaces unsaved edits.
    LaunchedEffect(key1 = Unit) {
        model.paddingDataStore.data.collect {
            paddingState.value = it
        }
    }
}
