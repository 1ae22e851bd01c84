/*
 * Provides looping loading animations and a Coil-based image loader. animatedLogo and pulseLoading
 * each run an endless 0-to-1 progress value that grows and fades their content at the same time.
 * asyncImage picks what to draw from the painter state: the placeholder while loading, the error
 * slot on failure, and otherwise the image fading in.
 */
package app.loading

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import kotlin.math.min

/**
 * Each cycle, the tinted logo grows from zero size while fading out. With the default 1000ms, at
 * 500ms it is drawn at half scale and half opacity.
 */
@Composable
fun animatedLogo(durationMillis: Int = 1000) {
    val transition = rememberInfiniteTransition(label = "AnimatedBrandLogoAnimationRememberInfiniteTransitionLabel")
    // RepeatMode.Restart jumps back to 0 instead of reversing, so each cycle starts small again.
    val progress by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(durationMillis), RepeatMode.Restart),
        label = "AnimatedBrandLogoAnimationLoadingAnimationLabel"
    )
    Image(
        painter = painterResource(id = R.drawable.app_logo),
        contentDescription = null,
        modifier = Modifier
            .size(60.dp)
            .scale(progress)
            .alpha(1f - progress),
        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
    )
}

@Composable
fun pulseLoading(durationMillis: Int = 1000) {
    val transition = rememberInfiniteTransition(label = "AnimatedPulseLoadingRememberInfiniteTransitionLabel")
    val progress by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(durationMillis), RepeatMode.Restart),
        label = "AnimatedLoadingAnimationLabel"
    )
    // The Box has no content, so only its 5dp circular border shows, scaled and faded by progress.
    Box(
        modifier = Modifier
            .size(60.dp)
            .scale(progress)
            .alpha(1f - progress)
            .border(5.dp, MaterialTheme.colorScheme.primary, CircleShape),
    )
}

/**
 * Only the model is required. The placeholder and error slots default to the LoadingContents
 * lambdas.
 */
@Composable
fun asyncImage(
    model: Any?,
    modifier: Modifier = Modifier,
    contentDesc: String? = null,

    // 占位符
    placeholderContent: @Composable () -> Unit = LoadingContents.logoContent,

    // 错误提示
    errorContent: @Composable () -> Unit = LoadingContents.labelContent,

    contentScale: ContentScale = ContentScale.Fit
) {
    // 加载中显示占位符, 出错时显示错误提示, 其余情况展示图片
    SubcomposeAsyncImage(
        model = model,
        contentDescription = contentDesc
    ) {
        val state = painter.state
        // Targets 1 only after a successful load and 0 for every other state.
        val progress by animateFloatAsState(
            targetValue = if (state is AsyncImagePainter.State.Success) 1f else 0f,
            label = "AnimatedCircularProgressPlaceholderAsyncImageLabel"
        )
        val isLoading = state is AsyncImagePainter.State.Loading
        // Every state except Loading and Error, including Empty, draws the image. Alpha is
        // progress/0.2 capped at 1, so at progress 0.1 it is half opaque.
        if (!isLoading && state !is AsyncImagePainter.State.Error) {
            // 在前 20% 的进度内淡入
            SubcomposeAsyncImageContent(
                modifier = modifier.alpha(min(1f, progress / 0.2f)),
                contentScale = contentScale
            )
        } else {
            // The caller's modifier reaches only the image. Placeholder and error share this
            // full-width box.
            Box(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .background(MaterialTheme.colorScheme.secondaryContainer, RectangleShape)
                    .padding(16.dp),
                contentAlignment = Alignment.Center
            ) {
                // In the else branch, a state that is not Loading can only be Error.
                if (isLoading) {
                    placeholderContent()
                } else {
                    errorContent()
                }
            }
        }
    }
}
