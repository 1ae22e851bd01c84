/*
 * Builds the subscription screens in Compose: a scrolling feature-comparison page over an image
 * slideshow with Plans and back buttons on top, plus wrappers that turn any content into a
 * tappable plan option. PlanOption and PromoPlanOption measure their content with onSizeChanged,
 * keep that size in remembered Dp state and lay an empty clickable Box of the same size over it.
 * ModalSheet picks one of the two by SDK level and routes the tap to the subscription destination.
 * SubscriptionContent reads the ApiContainer entries once per table column, so its rows line up
 * only while every column gives each entry the same cell height and divider rule.
 */
package app.subscription

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.ui.card.ContentCard
import com.jalrilia.subscription.R.drawable
import com.jalrilia.subscription.R.string
import com.jalrilia.subscription.SubscriptionViewModel
import app.ui.Button
import app.ui.CardItem
import app.ui.FocusableButton
import app.ui.TrainingHeader
import destinations.PlansDestination
import app.navigation.screens.SubscriptionScreen as SubscriptionDestination
import home.ImageSlideshow
import navigation.NavigationController
import app.ui.theme.ColorPalette
import app.ui.theme.GradientBoxes

/**
 * Draws the content, then a same-sized clickable overlay over it; when selected, a CardItem is
 * drawn last, centred over both. The overlay starts at 0 dp, so it catches no taps until the first
 * onSizeChanged callback writes the measured size and the state change recomposes it.
 */
@Composable fun PlanOption(selected: Boolean = true, component: @Composable () -> Unit, onClick: () -> Unit) {
    val density = androidx.compose.ui.platform.LocalDensity.current
    // Remembered so the measured size survives recomposition; it is written from the layout
    // callback and read by the overlay below.
    val width = remember { androidx.compose.runtime.mutableStateOf(0.dp) }
    val height = remember { androidx.compose.runtime.mutableStateOf(0.dp) }
    Box(contentAlignment = Alignment.Center) {
        androidx.compose.foundation.layout.Box(
            modifier = androidx.compose.ui.Modifier
                .shadow(elevation = 8.dp, clip = true)
                .onSizeChanged { size ->
                    height.value = with(density) { size.height.toDp() }
                    width.value = with(density) { size.width.toDp() }
                }
                .background(Color.Transparent, androidx.compose.foundation.shape.RoundedCornerShape(8.dp))
        ) {
            component()
            // Click target laid over the content, sized to the measured content
            Box(
                modifier = Modifier.width(width.value).height(height.value).clickable(onClick = onClick),
                contentAlignment = Alignment.Center
            ) {}
        }
        if (selected) {
            CardItem(
                modifier = Modifier.wrapContentSize(),
                size = 88f,
                iconRes = drawable.`ic_check_mark_right_status_bar`,
                content = stringResource(string.saved),
                alpha = 0.3f,
                backgroundColor = androidx.compose.ui.graphics.Color.Transparent
            )
        }
    }
}
/**
 * Works like PlanOption but without the shadow, and the overlay itself carries a gradient that
 * fades the content. The check mark is drawn inside that overlay rather than beside it.
 */
@Composable fun PromoPlanOption(selected: Boolean = true, component: @Composable () -> Unit, onClick: () -> Unit) {
    val density = LocalDensity.current
    val width = remember { mutableStateOf(0.dp) }
    val height = remember { mutableStateOf(0.dp) }
    Box(
        modifier = Modifier
            .onSizeChanged { size ->
                height.value = with(density) { size.height.toDp() }
                width.value = with(density) { size.width.toDp() }
            }
            .background(Color.Transparent, RoundedCornerShape(8.dp))
    ) {
        component()
        // Gradient click target laid over the content, sized to the measured content
        Box(
            modifier = Modifier
                .background(
                    brush = GradientBoxes.brushOf(arrayOf(
                        0f to Color.Transparent,
                        0.2f to MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.9f),
                        0.6f to MaterialTheme.colorScheme.secondaryContainer,
                        1f to MaterialTheme.colorScheme.secondaryContainer
                    ))
                )
                .width(width.value)
                .height(height.value)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            if (selected) {
                CardItem(
                    modifier = Modifier.wrapContentSize(),
                    size = 88f,
                    iconRes = drawable.`ic_check_mark_right_status_bar`,
                    content = stringResource(string.saved),
                    alpha = 0.3f,
                    backgroundColor = androidx.compose.ui.graphics.Color.Transparent
                )
            }
        }
    }
}
/**
 * Lays out the header, an intro line, a three-column feature table and a footnote whose asterisk
 * matches the starred rows.
 */
@Composable fun SubscriptionContent() {
    Column(modifier = Modifier.padding(start = 16.dp, top = 100.dp, end = 16.dp)) {
        Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            Box(contentAlignment = Alignment.TopEnd) {
                TrainingHeader.drawHeader()
            }
        }
        Text(
            text = stringResource(string.support_ape),
            modifier = Modifier.width(320.dp).padding(vertical = 16.dp),
            color = MaterialTheme.colorScheme.onSecondaryContainer,
            style = MaterialTheme.typography.titleMedium
        )

        // Feature comparison table: feature names, then the two plan columns
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            Column(modifier = Modifier.weight(1f)) {
                // Each header cell and each row cell is 50 dp high in all three columns; changing
                // one height would misalign the rows across columns.
                Box(modifier = Modifier.height(50.dp), contentAlignment = Alignment.Center) {
                    Text(
                        text = stringResource(string.what_do_you_get),
                        color = MaterialTheme.colorScheme.onPrimaryContainer,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                // values() here and entries in the other two columns both list the constants in
                // declaration order, so each row shows the same entry in every column.
                for (apiContainer in ApiContainer.values()) {
                    Box(modifier = Modifier.height(50.dp), contentAlignment = Alignment.Center) {
                        Text(
                            text = stringResource(apiContainer.labelId),
                            color = MaterialTheme.colorScheme.onSecondaryContainer,
                            maxLines = 2,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                    // The divider rule is the same in all three columns, so the columns stay the
                    // same height even when an entry hides its divider.
                    if (!apiContainer.hideDivider) {
                        Divider(modifier = Modifier.padding(end = 4.dp), color = ColorPalette.DividerColor)
                    }
                }
            }

            Column(
                modifier = Modifier
                    .weight(0.5f)
                    .background(MaterialTheme.colorScheme.secondaryContainer, RoundedCornerShape(8.dp)),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(modifier = Modifier.height(50.dp), contentAlignment = Alignment.Center) {
                    Text(
                        text = stringResource(string.not_included),
                        color = ColorPalette.MutedText,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                ApiContainer.entries.forEach { apiContainer ->
                    Box(modifier = Modifier.height(50.dp), contentAlignment = Alignment.Center) {
                        // An entry that is neither starred nor highlighted leaves this cell empty;
                        // a starred one adds an asterisk after the check mark.
                        if (apiContainer.starred || apiContainer.highlighted) {
                            Row {
                                CheckMark()
                                if (apiContainer.starred) {
                                    Text(
                                        text = "*",
                                        color = MaterialTheme.colorScheme.onSecondaryContainer,
                                        maxLines = 1,
                                        style = MaterialTheme.typography.bodySmall
                                    )
                                }
                            }
                        }
                    }
                    if (!apiContainer.hideDivider) {
                        Divider(modifier = Modifier.padding(horizontal = 4.dp), color = ColorPalette.DividerColor)
                    }
                }
            }

            Column(
                modifier = Modifier
                    .weight(0.5f)
                    .border(1.dp, ColorPalette.Accent, RoundedCornerShape(8.dp))
                    .background(MaterialTheme.colorScheme.inversePrimary, RoundedCornerShape(8.dp)),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Only the top corners are rounded so the header meets the rows below with square
                // edges.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp)
                        .background(ColorPalette.Accent, RoundedCornerShape(8.dp, 8.dp, 0.dp, 0.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(string.included),
                        color = ColorPalette.OnAccent,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                // This column shows a check mark for every entry, with no condition.
                ApiContainer.entries.forEach { apiContainer ->
                    Box(modifier = Modifier.height(50.dp), contentAlignment = Alignment.Center) {
                        CheckMark()
                    }
                    if (!apiContainer.hideDivider) {
                        Divider(modifier = Modifier.padding(horizontal = 4.dp), color = ColorPalette.Accent)
                    }
                }
            }
        }

        // Padding on all sides doubles the size, so this spacer is 32 dp tall.
        Spacer(modifier = Modifier.padding(16.dp))
        Text(
            text = "* " + stringResource(string.community_reward),
            color = MaterialTheme.colorScheme.onSecondaryContainer,
            style = MaterialTheme.typography.bodySmall
        )
        // Likewise 160 dp tall, which lets the footnote scroll clear of the 48 dp Plans button and
        // its 16 dp padding that overlay the bottom.
        Spacer(modifier = Modifier.padding(80.dp))
    }
}
/**
 * Box children draw in order: slideshow first, then the gradient scroller, then the Plans button
 * and the back button on top.
 */
@Composable fun SubscriptionScreen(navigator: NavigationController, model: SubscriptionViewModel = hiltViewModel()) {
    Box {
        ImageSlideshow(
            configuration = LocalConfiguration.current,
            imageIds = listOf(drawable.subscription_slide_first, drawable.subscription_slide_second),
            overlayAlpha = 0.5f
        )
        // The background is applied before verticalScroll, so the gradient stays fixed to the
        // screen while the content scrolls. It is transparent at the top and fully opaque from 40%
        // down.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = GradientBoxes.brushOf(arrayOf(
                        0f to Color.Transparent,
                        0.4f to MaterialTheme.colorScheme.background,
                        1f to MaterialTheme.colorScheme.background
                    ))
                )
                .verticalScroll(rememberScrollState()),
            contentAlignment = Alignment.TopCenter
        ) {
            Column(
                modifier = Modifier.width(400.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                SubscriptionContent()
            }
        }
        // A full-screen Box is used only to pin the Plans button to the bottom centre above the
        // scrolling content.
        Box(modifier = Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.BottomCenter) {
            Button(
                modifier = Modifier.width(400.dp).height(48.dp),
                text = stringResource(string.plans),
                onClick = {
                    navigator.navigateTo(PlansDestination)
                })
        }
        // Declared last so it draws above everything else, offset 16 dp from the left and 58 dp
        // from the top.
        FocusableButton(
            iconRes = drawable.`ic_navigate_before_white_24dp`,
            iconTint = Color.White,
            backgroundColor = ColorPalette.ButtonBackground,
            contentDescription = "Close button",
            onClick = { navigator.navigateBack() },
            modifier = Modifier.padding(start = 16.dp, top = 58.dp)
        )
    }
}
/**
 * When not visible, the content is shown as it is, with no overlay or navigation. When visible,
 * SDK levels up to and including S get the gradient PromoPlanOption and newer ones get the
 * shadowed PlanOption. In both cases dismissible decides whether the check mark shows.
 */
@Composable fun ModalSheet(component: @Composable () -> Unit, visible: Boolean, navigator: NavigationController?, dismissible: Boolean = true) {
    if (visible) {
        // Shared by both branches; with a null navigator the safe call makes a tap do nothing.
        val callback = {
            navigator?.navigateTo(SubscriptionDestination)
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
            PromoPlanOption(selected = dismissible, component = { component() }, onClick = { callback() })
        } else {
            PlanOption(selected = dismissible, component = { component() }, onClick = { callback() })
        }
    } else {
        component()
    }
}
/**
 * A fixed 300 x 450 dp accent-coloured card whose whole area calls onDismiss when tapped; with the
 * default argument a tap has no effect.
 */
@Composable fun DismissableDialog(onDismiss: () -> Unit = {}) {
    val colors = CardDefaults.cardColors(
        containerColor = ColorPalette.Accent,
        contentColor = MaterialTheme.colorScheme.onPrimaryContainer
    )
    ContentCard(
        modifier = Modifier.size(300.dp, 450.dp).clickable(onClick = {onDismiss.invoke()}),
        colors = colors,
        content = {}
    )
}
