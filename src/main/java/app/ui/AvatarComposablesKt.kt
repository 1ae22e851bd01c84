/*
 * Draws a circular user avatar with a spinning outline ring, plus a header row that pairs an
 * avatar with a username. UserAvatar first shows UserProfileItem, which loads the avatar URL with
 * Coil. A failed load sets a saved flag, and if initials exist the next composition shows
 * InitialsBadge with a random colour pair instead. Both branches draw the ring through drawBehind,
 * rotated by an endless animation, using a badge gradient picked from id and follower count, or
 * else a solid brush from createGradientBrush.
 */
package app.ui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import com.jalrilia.common.HasAvatar
import java.io.File
import kotlin.random.Random
import app.ui.theme.ColorPalette
import app.ui.theme.AppTheme

/**
 * size is in dp and sets the box, the padding, the ring stroke and the initials font. The ring is
 * drawn in every case; hasRing only enables the badge gradients, and without one the ring uses
 * ringColor.
 */
@Composable
fun UserAvatar(
    modifier: Modifier = Modifier,
    avatar: HasAvatar?,
    ringColor: Color = ColorPalette.avatarRing,
    size: Float = 32f,
    hasRing: Boolean = false
) {
    // Set when the avatar image fails to load, so the initials are shown instead.
    var showRing by androidx.compose.runtime.saveable.rememberSaveable(init = DefaultFlagFactory)
    // A null avatar leaves initials null, which keeps the image branch even after a failed load.
    val initials = if (avatar == null) null else avatar.initials
    // rotation goes from 0 to 360 degrees linearly every 1000 ms and restarts forever. It is read
    // only inside the drawBehind lambdas, so each frame redraws without recomposing.
    val infiniteTransition = androidx.compose.animation.core.rememberInfiniteTransition(label = "avatarInfiniteTransition")
    val rotation = infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable<Float>(
            animation = androidx.compose.animation.core.tween(1000, easing = LinearEasing)
        ),
        label = "avatarRotateAnimation"
    )
    // This brush has two equal stops, so it draws as a solid ring of ringColor.
    val ringBrush: androidx.compose.ui.graphics.Brush = createGradientBrush(ringColor)
    // Badge gradient by rank; the drawn ring falls back to ringBrush when it is null.
    var gradientBrush: androidx.compose.ui.graphics.Brush? = null
    // The first match wins, so the test for more than 1200 followers must stay ahead of the test
    // for more than 600. Since && binds tighter than ||, id 106478 matches on its own. A
    // contributor with 900 followers gets the six-stop gradient. One with exactly 600 gets none
    // and falls back to ringBrush.
    if (hasRing && avatar != null) {
        if (avatar.id == 2) {
            gradientBrush = androidx.compose.ui.graphics.Brush.sweepGradient(
                listOf(
                    ColorPalette.swatch25,
                    ColorPalette.swatch25
                )
            )
        } else if (avatar.id == 106478 || avatar.isContributor && avatar.followersCount > 1200) {
            gradientBrush = androidx.compose.ui.graphics.Brush.sweepGradient(
                listOf(
                    Color(255, 180, 4, 255),
                    Color(252, 194, 1, 255),
                    Color(255, 247, 122, 255),
                    Color(220, 146, 2, 255)
                )
            )
        } else if (avatar.isContributor && avatar.followersCount > 600) {
            gradientBrush = androidx.compose.ui.graphics.Brush.sweepGradient(
                listOf(
                    Color(168, 169, 173, 255),
                    Color(180, 181, 184, 255),
                    Color(192, 192, 195, 255),
                    Color(203, 204, 205, 255),
                    Color(215, 215, 216, 255),
                    Color(227, 227, 227, 255)
                )
            )
        }
    }
    if (showRing && initials != null) {
        // remember has no keys, so the pair is picked once while this branch stays composed and
        // survives recomposition. Leaving the branch and entering it again picks a new pair.
        val (ringFromColorFirst, ringFromColorSecond) = remember {
            if (avatar != null && avatar.id == 2) {
                Pair(AppTheme.extendedColors.primary, ColorPalette.swatch25)
            } else {
                val colorPairs = listOf(
                    Pair(Color(0xFFFFCDD2), Color.Black),
                    Pair(Color(0xFFE1BEE7), Color.Black),
                    Pair(Color(0xFF90CAF9), Color.Black),
                    Pair(Color(0xFFF1F8E9), Color.Black),
                    Pair(Color(0xFFE0F2F1), Color.Black),
                    Pair(Color(0xFFFFF9C4), Color.Black),
                    Pair(Color(0xFFFFF59D), Color.Black),
                    Pair(Color(0xFFFFE082), Color.Black),
                    Pair(Color(0xFFBDBDBD), Color.Black),
                    Pair(Color(0xFFEF9A9A), Color.Black),
                    Pair(Color(0xFFCE93D8), Color.Black),
                    Pair(Color(0xFF80DEEA), Color.Black),
                    Pair(Color(0xFFFFAB91), Color.Black),
                    Pair(Color(0xFFC5E1A5), Color.Black),
                    Pair(Color(0xFFE6EE9C), Color.Black),
                    Pair(Color(0xFFB0BEC5), Color.Black)
                )
                // nextInt(16) yields 0 to 15, so every index is valid, and every random pair uses
                // black text.
                colorPairs[Random.nextInt(colorPairs.size)]
            }
        }

        InitialsBadge(
            modifier = modifier
                .drawBehind {
                    rotate(rotation.value) {
                        // The stroke is size / 12 in dp, converted to pixels. For example, size 32
                        // at density 2 gives 32 / 12 * 2 ≈ 5.33 px.
                        val strokeWidth = (size / 12f).dp.toPx()
                        drawCircle(
                            brush = gradientBrush ?: ringBrush,
                            style = androidx.compose.ui.graphics.drawscope.Stroke(width = strokeWidth)
                        )
                    }
                },
            userInitials = initials,
            size = size,
            backgroundColor = ringFromColorFirst,
            textColor = ringFromColorSecond
        )
    } else {
        // A successful load clears showRing and a failed one sets it, and the next recomposition
        // chooses the branch from that flag.
        UserProfileItem(
            modifier = modifier
                .drawBehind {
                    rotate(rotation.value) {
                        val strokeWidth = (size / 12f).dp.toPx()
                        drawCircle(
                            brush = gradientBrush ?: ringBrush,
                            style = androidx.compose.ui.graphics.drawscope.Stroke(width = strokeWidth)
                        )
                    }
                },
            user = avatar,
            size = size,
            onClick = { showRing = false },
            onDismiss = { showRing = true }
        )
    }
}

/**
 * modifier goes to the Row, not the avatar. hasRing stays false, so the ring is solid ringColor.
 */
@Composable
fun UserHeader(modifier: Modifier = Modifier, user: HasAvatar) {
    Row(
        modifier = modifier.wrapContentWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        UserAvatar(avatar = user, size = 40f)
        Text(
            user.username,
            fontSize = 16.sp,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

@Composable
fun InitialsBadge(
    modifier: Modifier = Modifier,
    userInitials: String,
    size: Float = 32f,
    backgroundColor: Color = Color.White,
    textColor: Color = Color.Black
) {
    // The caller's modifier comes after size and padding, so its drawBehind ring is sized to the
    // inner area. It also comes before clip, so the ring is not clipped. For size 32, the box is
    // 32 dp, the padding is about 2.67 dp and the inner circle is 26.67 dp. The stroke is equally
    // wide and straddles the circle's edge, so half of it lies in the padding.
    Box(
        modifier = Modifier
            .size(size.dp)
            .padding((size / 12f).dp)
            .then(modifier)
            .clip(androidx.compose.foundation.shape.CircleShape)
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = backgroundColor,
                    shape = androidx.compose.foundation.shape.CircleShape
                )
        ) {
            Text(
                text = userInitials,
                modifier = Modifier.align(Alignment.Center),
                color = textColor,
                fontSize = if (size >= 64f) (size / 2 - 10).sp else (size / 2 - 4).sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }
}

@Composable
fun UsernameLabel(modifier: Modifier = Modifier, file: File?, username: String, size: Float = 32f) {
    // Loads a local file with the same size, padding and clip order as the other avatars.
    Image(
        painter = rememberAsyncImagePainter(file),
        contentDescription = String.format("%s %s", stringResource(2132017365), username),
        modifier = Modifier
            .size(size.dp)
            .padding((size / 12f).dp)
            .then(modifier)
            .clip(CircleShape)
    )
}

/**
 * onClick runs after a successful load and onDismiss after a failed one; UserAvatar uses them to
 * clear and set showRing.
 */
@Composable
fun UserProfileItem(
    modifier: Modifier = Modifier,
    user: HasAvatar?,
    size: Float = 32f,
    onClick: () -> Unit = EmptyAction,
    onDismiss: () -> Unit = EmptyDismissAction
) {
    val avatarUrl = user?.avatarUrl
    val description = String.format(
        "%s %s",
        stringResource(2132017365),
        user?.username ?: stringResource(2132019323)
    )
    AsyncImage(
        model = avatarUrl,
        contentDescription = description,
        modifier = Modifier
            .size(size.dp)
            .padding((size / 12f).dp)
            .then(modifier)
            .clip(CircleShape),
        placeholder = painterResource(2131231979),
        error = painterResource(2131231979),
        onSuccess = { onClick() },
        onError = { onDismiss() }
    )
}

/**
 * Uses the colour as both stops, because a sweep gradient needs at least two. The result is a
 * uniform brush that looks the same at every rotation.
 */
fun createGradientBrush(color: Color): androidx.compose.ui.graphics.Brush {
    return androidx.compose.ui.graphics.Brush.sweepGradient(listOf(color, color))
}
