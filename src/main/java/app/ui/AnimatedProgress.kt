/*
 * Plays a Lottie animation loaded from a raw resource, with Compose animation state driving its
 * frame progress; by default it loops forever, and with infinite false it plays once.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun animatedProgress(animationRes: Int, modifier: Modifier = Modifier, playing: Boolean = true, infinite: Boolean = true) {
    // The composition loads asynchronously and is null until it is ready, so nothing is drawn at
    // first.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(animationRes))
    val progress by animateLottieCompositionAsState(
        composition = composition,
        isPlaying = playing,
        speed = 1f,
        iterations = if(infinite) LottieConstants.IterateForever else 1
    )
    LottieAnimation(
        composition = composition,
        progress = { progress },
        modifier = modifier
    )
}
