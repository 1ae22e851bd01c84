/*
 * Builds a side navigation drawer for a TV screen, with mode entries, a sport picker and a quit
 * entry. sportNavigationHost holds the shared state and wraps the screen in a
 * ModalNavigationDrawer whose column stacks the header, modeSelectionList and sportDrawerContent.
 * Both lists read and write one selectedIndex: values from 0 up to DrawerMode.entries.size - 1
 * mean a mode, and DrawerMode.entries.size means the sport entry. Picking a mode closes the drawer
 * and navigates to it, while picking a sport closes the drawer and passes the sport to the caller.
 * Every entry is drawn by navigationDrawerItem, a ListItem with a fixed height whose width
 * animates with drawer focus.
 */
package app.drawer

import android.view.KeyEvent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.layout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Border
import androidx.tv.material3.DrawerState
import androidx.tv.material3.DrawerValue
import androidx.tv.material3.Icon
import androidx.tv.material3.ListItem
import androidx.tv.material3.ListItemDefaults
import androidx.tv.material3.ModalNavigationDrawer
import androidx.tv.material3.NavigationDrawerItemBorder
import androidx.tv.material3.NavigationDrawerItemColors
import androidx.tv.material3.NavigationDrawerItemDefaults
import androidx.tv.material3.NavigationDrawerItemGlow
import androidx.tv.material3.NavigationDrawerItemScale
import androidx.tv.material3.NavigationDrawerItemShape
import androidx.tv.material3.NavigationDrawerScope
import androidx.tv.material3.rememberDrawerState
import app.R
import app.ui.theme.AccentColor
import app.ui.theme.BackgroundColor
import app.ui.theme.SurfaceColor
import app.ui.theme.TextColor
import com.jalrilia.training.JalriliaSport
import navigation.NavigationController

/**
 * Draws one entry per DrawerMode in declaration order, so an entry's position in the list is its
 * index. The host relies on this when it maps the index back with DrawerMode.entries[index]. The
 * selected entry switches to the mode's selectedIcon so it contrasts with the white selected
 * container.
 */
@Composable
fun NavigationDrawerScope.modeSelectionList(
    selectedIndex: Int,
    drawerState: DrawerState,
    onSelectedIndexChanged: (Int) -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        DrawerMode.entries.forEachIndexed { index, mode ->
            val isSelected = selectedIndex == index
            // The click closes the drawer and then reports the index. The host's handler closes
            // the drawer again, records the mode and navigates to it.
            navigationDrawerItem(
                selected = isSelected,
                onClick = {
                    drawerState.setValue(DrawerValue.Closed)
                    onSelectedIndexChanged(index)
                },
                leadingContent = {
                    Icon(
                        painter = painterResource(if (isSelected) mode.selectedIcon else mode.icon),
                        contentDescription = null
                    )
                },
                modifier = Modifier.onPreviewKeyEvent { event ->
                    if (event.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // D-pad right on a mode entry closes the drawer instead of moving focus
                        // within it. Returning true consumes the event, so it is not passed on to
                        // normal focus handling.
                        drawerState.setValue(DrawerValue.Closed)
                        return@onPreviewKeyEvent true
                    }
                    // Any other key returns false, so the event continues through Compose's normal
                    // key and focus handling.
                    false
                },
                colors = NavigationDrawerItemDefaults.colors(
                    contentColor = TextColor,
                    selectedContainerColor = Color.White,
                    selectedContentColor = Color.Black,
                    focusedSelectedContainerColor = TextColor,
                    focusedSelectedContentColor = Color.Black
                ),
                content = {
                    val modeColor = if (isSelected) {
                        // The selected label is black so it reads on the white
                        // selectedContainerColor set above. Unselected labels use TextColor.
                        Color.Black
                    } else TextColor
                    Text(
                        text = stringResource(mode.label),
                        color = modeColor,
                        fontSize = 11.sp,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            )
        }
    }
}

/**
 * Shows the current sport as one drawer entry. While focus is anywhere inside the box, a row of
 * the other sports slides in beside it. focusedSport lets the main entry preview the option under
 * focus: its icon and label show that option and fall back to `sport` when it is null. The quit
 * entry shares the box, aligned to the bottom end, and is drawn only while the drawer is open.
 */
@Composable
fun NavigationDrawerScope.sportDrawerContent(
    drawerState: DrawerState,
    selectedIndex: Int,
    sport: JalriliaSport,
    onQuitClicked: () -> Unit,
    onSelectedSportChanged: (JalriliaSport) -> Unit
) {
    // Null means no sport option holds focus, so the main entry shows `sport`. The value is set by
    // the options' focus handlers and cleared when focus leaves the box.
    val focusedSport = remember { mutableStateOf<JalriliaSport?>(null) }
    // ALL is left out, so the picker offers only specific sports. The list is rebuilt from the
    // enum on each recomposition.
    val sports = JalriliaSport.entries.filter { it != JalriliaSport.ALL }
    val isExpanded = remember { mutableStateOf(false) }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .onFocusChanged { focus ->
                val hasFocus = focus.hasFocus
                // Clearing the preview when focus leaves the box stops a sport that was focused
                // but never clicked from staying on the main entry.
                if (!hasFocus) {
                    focusedSport.value = null
                }
                // The picker follows focus within the whole box. For example, moving focus from
                // the sport entry onto an option keeps hasFocus true, so the row stays expanded.
                isExpanded.value = hasFocus
            }
    ) {
        // The entry and its options share one bottom-start row, so the options open to the right
        // of the entry.
        Row(modifier = Modifier.align(Alignment.BottomStart)) {
            // The sport entry counts as selected when the index is right after the last mode
            navigationDrawerItem(
                selected = selectedIndex == DrawerMode.entries.size,
                onClick = {},
                leadingContent = {
                    val shownSport = focusedSport.value
                    Icon(
                        painter = painterResource(shownSport?.icon ?: sport.icon),
                        contentDescription = null
                    )
                },
                colors = NavigationDrawerItemDefaults.colors(
                    contentColor = TextColor,
                    selectedContainerColor = Color.White,
                    selectedContentColor = Color.Black,
                    focusedSelectedContainerColor = TextColor,
                    focusedSelectedContentColor = Color.Black
                ),
                content = {
                    val shownSport = focusedSport.value
                    Text(
                        text = stringResource(shownSport?.label ?: sport.label),
                        color = TextColor,
                        fontSize = 11.sp,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            )

            // Sport selection options
            AnimatedVisibility(
                visible = isExpanded.value,
                enter = fadeIn() + slideInHorizontally(),
                exit = fadeOut() + slideOutHorizontally()
            ) {
                Row {
                    // The leading 8 dp spacer separates the first option from the sport entry.
                    Spacer(modifier = Modifier.size(8.dp))
                    sports.forEach { sportItem ->
                        val isSelected = sport == sportItem
                        // Clicking an option reports it and collapses the row. The host then moves
                        // selectedIndex to the sport slot and closes the drawer.
                        navigationDrawerItem(
                            selected = isSelected,
                            onClick = {
                                onSelectedSportChanged(sportItem)
                                isExpanded.value = false
                            },
                            leadingContent = {
                                Icon(painterResource(sportItem.icon), contentDescription = null)
                            },
                            modifier = Modifier.onFocusChanged { focus ->
                                if (focus.hasFocus) {
                                    // The preview is set only on focus gain, so moving across
                                    // options overwrites it. It is cleared only when the whole box
                                    // loses focus.
                                    focusedSport.value = sportItem
                                }
                            },
                            trailingContent = {
                                if (isSelected) {
                                    // The check marks the sport currently passed in as `sport`,
                                    // not the focused one. navigationDrawerItem hides trailing
                                    // content unless the drawer has focus.
                                    Icon(Icons.Filled.Check, contentDescription = null)
                                }
                            },
                            colors = NavigationDrawerItemDefaults.colors(
                                containerColor = SurfaceColor.copy(alpha = 0.5f),
                                contentColor = TextColor,
                                selectedContainerColor = SurfaceColor.copy(alpha = 0.5f),
                                selectedContentColor = TextColor,
                                focusedSelectedContentColor = Color.White
                            ),
                            border = NavigationDrawerItemDefaults.border(
                                selectedBorder = Border(BorderStroke(2.dp, AccentColor)),
                                focusedSelectedBorder = Border(BorderStroke(2.dp, AccentColor))
                            ),
                            content = { Text(stringResource(sportItem.label)) }
                        )
                        // One trailing spacer per option puts 8 dp between neighbouring options.
                        Spacer(modifier = Modifier.size(8.dp))
                    }
                }
            }
        }

        // Quit option
        if (drawerState.currentValue == DrawerValue.Open) {
            // Checks currentValue, so the quit entry appears only once the drawer has settled
            // Open. It is aligned to the box's bottom end, opposite the sport row.
            navigationDrawerItem(
                selected = false,
                onClick = onQuitClicked,
                leadingContent = { Icon(Icons.AutoMirrored.Filled.Logout, contentDescription = null) },
                modifier = Modifier.align(Alignment.BottomEnd),
                colors = NavigationDrawerItemDefaults.colors(
                    containerColor = SurfaceColor.copy(alpha = 0.5f),
                    contentColor = AccentColor,
                    selectedContainerColor = Color.White,
                    selectedContentColor = Color.Black,
                    focusedSelectedContainerColor = TextColor,
                    focusedSelectedContentColor = Color.Black
                ),
                content = { Text(stringResource(R.string.menu_quit)) }
            )
        }
    }
}

/**
 * Takes the same styling types as the TV material drawer item and copies each state's shape,
 * color, scale, border and glow into the matching ListItemDefaults call. hasFocus comes from
 * NavigationDrawerScope and is true while any drawer item has focus. It drives the width, hides
 * the headline, supporting and trailing content while the drawer is collapsed, and switches
 * content colors to their inactive variants. The default shape, RoundedCornerShape(50), rounds the
 * ends into a pill.
 */
@Composable
fun NavigationDrawerScope.navigationDrawerItem(
    selected: Boolean,
    onClick: () -> Unit,
    leadingContent: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onLongClick: (() -> Unit)? = null,
    supportingContent: (@Composable () -> Unit)? = null,
    trailingContent: (@Composable () -> Unit)? = null,
    tonalElevation: Dp = NavigationDrawerItemDefaults.NavigationDrawerItemElevation,
    shape: NavigationDrawerItemShape = NavigationDrawerItemDefaults.shape(shape = RoundedCornerShape(50)),
    colors: NavigationDrawerItemColors = NavigationDrawerItemDefaults.colors(),
    scale: NavigationDrawerItemScale = NavigationDrawerItemScale.None,
    border: NavigationDrawerItemBorder = NavigationDrawerItemDefaults.border(),
    glow: NavigationDrawerItemGlow = NavigationDrawerItemDefaults.glow(),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    expandedWidth: Dp = 150.dp,
    content: @Composable () -> Unit
) {
    // The target width follows drawer focus: expandedWidth, 150 dp by default, while focused, and
    // 64 dp otherwise. Each change of hasFocus retargets the animation from its current value.
    val animatedWidth = animateDpAsState(
        targetValue = if (hasFocus) expandedWidth else 64.dp,
        label = String.format(
            stringResource(2132018458),
            stringResource(if (hasFocus) 2132018129 else 2132018093)
        )
    )
    // Every drawer item gets the same 38 dp height, whatever its content or state.
    val itemHeight = 38.dp

    // The content colors use colors.contentColor or disabledContentColor only while the drawer has
    // focus. Otherwise they use the inactive variants, so collapsed items are tinted differently
    // from expanded ones.
    ListItem(
        selected = selected,
        onClick = onClick,
        headlineContent = {
            AnimatedVisibility(
                visible = hasFocus,
                enter = NavigationDrawerItemDefaults.ContentAnimationEnter,
                exit = NavigationDrawerItemDefaults.ContentAnimationExit
            ) {
                // The headline appears only while the drawer has focus. A collapsed item shows
                // just its leading icon.
                content()
            }
        },
        // The item is measured with a fixed size whose width follows the drawer focus
        modifier = modifier.layout { measurable, _ ->
            val width = animatedWidth.value.roundToPx()
            // The animated width is read inside the layout block, so each animation frame re-runs
            // layout without recomposing the item. At density 2, 64 dp gives 128 px, 150 dp gives
            // 300 px and 38 dp gives 76 px.
            val height = itemHeight.roundToPx()
            // The incoming constraints are ignored, and min equals max, so the ListItem is forced
            // to exactly the animated width and the fixed height whatever its own size
            // preferences.
            val placeable = measurable.measure(
                Constraints(minWidth = width, maxWidth = width, minHeight = height, maxHeight = height)
            )
            // The item reports the forced size as its own. placeRelative mirrors the x offset in
            // right-to-left layouts.
            layout(placeable.width, placeable.height) {
                placeable.placeRelative(0, 0)
            }
        },
        enabled = enabled,
        onLongClick = onLongClick,
        supportingContent = supportingContent?.let { supporting ->
            @Composable {
                // Supporting content is hidden while the drawer is collapsed. A null slot stays
                // null, so ListItem lays out no supporting content at all.
                AnimatedVisibility(
                    visible = hasFocus,
                    enter = NavigationDrawerItemDefaults.ContentAnimationEnter,
                    exit = NavigationDrawerItemDefaults.ContentAnimationExit
                ) {
                    supporting()
                }
            }
        },
        leadingContent = {
            Box(Modifier.size(18.dp)) {
                // The 18 dp box fixes the leading slot's size, so every icon takes the same space
                // in collapsed and expanded states.
                leadingContent()
            }
        },
        trailingContent = trailingContent?.let { trailing ->
            @Composable {
                // Trailing content is shown only while the drawer has focus, in the same way as
                // the headline and supporting content.
                AnimatedVisibility(
                    visible = hasFocus,
                    enter = NavigationDrawerItemDefaults.ContentAnimationEnter,
                    exit = NavigationDrawerItemDefaults.ContentAnimationExit
                ) {
                    trailing()
                }
            }
        },
        tonalElevation = tonalElevation,
        shape = ListItemDefaults.shape(
            shape = shape.shape,
            focusedShape = shape.focusedShape,
            pressedShape = shape.pressedShape,
            selectedShape = shape.selectedShape,
            disabledShape = shape.disabledShape,
            focusedSelectedShape = shape.focusedSelectedShape,
            focusedDisabledShape = shape.focusedDisabledShape,
            pressedSelectedShape = shape.pressedSelectedShape
        ),
        colors = ListItemDefaults.colors(
            containerColor = colors.containerColor,
            contentColor = if (hasFocus) colors.contentColor else colors.inactiveContentColor,
            focusedContainerColor = colors.focusedContainerColor,
            focusedContentColor = colors.focusedContentColor,
            pressedContainerColor = colors.pressedContainerColor,
            pressedContentColor = colors.pressedContentColor,
            selectedContainerColor = colors.selectedContainerColor,
            selectedContentColor = colors.selectedContentColor,
            disabledContainerColor = colors.disabledContainerColor,
            disabledContentColor = if (hasFocus) colors.disabledContentColor else colors.disabledInactiveContentColor,
            focusedSelectedContainerColor = colors.focusedSelectedContainerColor,
            focusedSelectedContentColor = colors.focusedSelectedContentColor,
            pressedSelectedContainerColor = colors.pressedSelectedContainerColor,
            pressedSelectedContentColor = colors.pressedSelectedContentColor
        ),
        scale = ListItemDefaults.scale(
            scale = scale.scale,
            focusedScale = scale.focusedScale,
            pressedScale = scale.pressedScale,
            selectedScale = scale.selectedScale,
            disabledScale = scale.disabledScale,
            focusedSelectedScale = scale.focusedSelectedScale,
            focusedDisabledScale = scale.focusedDisabledScale,
            pressedSelectedScale = scale.pressedSelectedScale
        ),
        border = ListItemDefaults.border(
            border = border.border,
            focusedBorder = border.focusedBorder,
            pressedBorder = border.pressedBorder,
            selectedBorder = border.selectedBorder,
            disabledBorder = border.disabledBorder,
            focusedSelectedBorder = border.focusedSelectedBorder,
            focusedDisabledBorder = border.focusedDisabledBorder,
            pressedSelectedBorder = border.pressedSelectedBorder
        ),
        glow = ListItemDefaults.glow(
            glow = glow.glow,
            focusedGlow = glow.focusedGlow,
            pressedGlow = glow.pressedGlow,
            selectedGlow = glow.selectedGlow,
            focusedSelectedGlow = glow.focusedSelectedGlow,
            pressedSelectedGlow = glow.pressedSelectedGlow
        ),
        interactionSource = interactionSource
    )
}

/**
 * Owns the drawer's selection and open state and wraps `content` in a ModalNavigationDrawer,
 * passing drawerState to it so the screen can observe or change the drawer. Mode picks navigate
 * through `navigator`. Sport picks are only reported through onSportChange, and the caller
 * supplies the new `sport` value.
 */
@Composable
fun sportNavigationHost(
    navigator: NavigationController,
    sport: JalriliaSport = JalriliaSport.CYCLING,
    clickOnQuit: () -> Unit,
    onSportChange: (JalriliaSport) -> Unit,
    content: @Composable (DrawerState) -> Unit
) {
    // Starts at 0, the first mode. DrawerMode.entries.size marks the sport entry: with three
    // modes, for example, index 3 means the sport entry.
    val selectedIndex = remember { mutableIntStateOf(0) }
    // Updated together with selectedIndex on each mode pick and passed to navigator.navigate.
    val selectedMode = remember { mutableStateOf(DrawerMode.SCENIC) }
    // The drawer starts collapsed, so items show at 64 dp with icons only until it gains focus.
    val drawerState = rememberDrawerState(DrawerValue.Closed)

    // The scrim gradient has two SurfaceColor stops and then two stops of BackgroundColor at 80 %
    // alpha. That makes the left half opaque and the right half translucent over the content.
    ModalNavigationDrawer(
        drawerContent = {
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(8.dp)
                    .selectableGroup(),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                // The header gets currentValue so its title shows only when the drawer is Open.
                drawerHeader(drawerState.currentValue)
                // A mode pick updates both the index and the mode, closes the drawer, then
                // navigates. Navigation reads selectedMode after it has been set here.
                modeSelectionList(
                    selectedIndex = selectedIndex.intValue,
                    drawerState = drawerState,
                    onSelectedIndexChanged = { index ->
                        selectedIndex.intValue = index
                        selectedMode.value = DrawerMode.entries[index]
                        drawerState.setValue(DrawerValue.Closed)
                        navigator.navigate(selectedMode.value)
                    }
                )
                // A sport pick moves the highlight to the sport slot and closes the drawer. It
                // does not navigate: the new sport reaches the screen only if the caller updates
                // `sport`.
                sportDrawerContent(
                    drawerState = drawerState,
                    selectedIndex = selectedIndex.intValue,
                    sport = sport,
                    onQuitClicked = clickOnQuit,
                    onSelectedSportChanged = { newSport ->
                        selectedIndex.intValue = DrawerMode.entries.size
                        drawerState.setValue(DrawerValue.Closed)
                        onSportChange(newSport)
                    }
                )
            }
        },
        drawerState = drawerState,
        scrimBrush = Brush.horizontalGradient(
            listOf(
                SurfaceColor,
                SurfaceColor,
                BackgroundColor.copy(alpha = 0.8f),
                BackgroundColor.copy(alpha = 0.8f)
            )
        )
    ) {
        // The modal drawer overlays the content. The 80 dp spacer keeps the content clear of the
        // collapsed drawer strip, and the width is held in remembered state read only by this
        // spacer.
        val collapsedDrawerWidth = remember { mutableStateOf(80.dp) }
        Row(modifier = Modifier.background(BackgroundColor)) {
            Spacer(modifier = Modifier.size(collapsedDrawerWidth.value))
            Column {
                // The content gets the drawer state so screens can check or change whether the
                // drawer is open.
                content(drawerState)
            }
        }
    }
}

/**
 * Draws a fixed 80 dp header row: a logo that is always visible and a title that appears only
 * while the drawer value is Open.
 */
@Composable
fun drawerHeader(drawerValue: DrawerValue) {
    Row(
        modifier = Modifier.height(80.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The logo is tinted white and set to 32 dp with 16 dp start padding, so it sits over the
        // collapsed item icons.
        Image(
            painter = painterResource(2131231731),
            contentDescription = stringResource(2132017341),
            modifier = Modifier
                .padding(start = 16.dp, end = 8.dp)
                .size(32.dp),
            colorFilter = ColorFilter.tint(Color.White)
        )
        // The title fades and expands in only once drawerValue is Open, so it never shows in the
        // collapsed strip.
        AnimatedVisibility(
            visible = drawerValue == DrawerValue.Open,
            modifier = Modifier.padding(8.dp)
        ) {
            Text(text = stringResource(R.string.ride))
        }
    }
}
