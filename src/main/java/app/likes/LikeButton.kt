/*
 * Draws a like toggle in one of two styles and keeps its liked flag and the shared like count in
 * step. A tap goes through one local handler: it flips the flag and adjusts the count, logs an
 * analytics event with the new flag, then launches UpdateLikeAction in a coroutine to push the
 * change through the view model. The liked flag is held as saveable local state and is reset from
 * likeState each time likeState changes. Both visual styles only receive the current flag and a
 * callback.
 */
package app.likes

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalrilia.like.LikeState
import com.jalrilia.like.LikeViewModel
import app.ActionTypes
import analytics.AnalyticsParam
import app.analytics.LocalApplicationMonitoring
import kotlinx.coroutines.launch
import likes.LikeButtonStyle
import app.ui.ToggleImageButton

/**
 * Style ordinal 0 draws the circular animated button and ordinal 1 the icon row; any other ordinal
 * draws nothing.
 */
@Composable
fun LikeButton(
    style: LikeButtonStyle,
    likeCount: MutableState<Int>,
    likeState: LikeState,
    model: LikeViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // The flag survives recomposition and saved-state restoration, and it starts from the state
    // handed in.
    val isLiked = rememberSaveable { mutableStateOf(likeState.stateValue) }
    val analytics = LocalApplicationMonitoring.current
    val coroutineScope = rememberCoroutineScope()

    // Keyed on likeState, so a new state from outside overwrites a local toggle. An unchanged
    // state leaves it alone.
    LaunchedEffect(likeState) {
        isLiked.value = likeState.stateValue
    }

    // Order matters here. toggleLike runs first, so both the analytics value and UpdateLikeAction
    // see the new flag. For example, an unliked item with 5 likes logs true and passes a count of
    // 6.
    val onLikeToggle = {
        toggleLike(isLiked, likeCount)
        ActionTypes.toggleLikeAction.let {
            // This replaces the params on the shared toggleLikeAction object before each log.
            it.params = setOf(AnalyticsParam("value", isLiked.value))
            analytics.logEvent(context, it)
        }
        coroutineScope.launch {
            // UpdateLikeAction is constructed and invoked inside the coroutine. The coroutine is
            // tied to this composable's scope and is cancelled when the button leaves composition.
            UpdateLikeAction(model, likeState, isLiked, likeCount)()
        }
    }

    // Both branches drop the Boolean passed by the child and just flip the current flag.
    when (style.ordinal) {
        0 -> CircleLikeButtonAnimation(isLiked.value, onToggle = { onLikeToggle() })
        1 -> LikeToggleRow(isLiked.value, onToggle = { onLikeToggle() })
    }
}

@Composable
fun CircleLikeButtonAnimation(isLiked: Boolean, onToggle: (Boolean) -> Unit) {
    // Animates between the liked and unliked button using LikeAnimationSpec. The button is rebuilt
    // for each target value.
    AnimatedContent(
        targetState = isLiked,
        transitionSpec = LikeAnimationSpec,
        label = "CircleLikeButtonAnimation"
    ) { liked ->
        ToggleImageButton(
            ImageVector.vectorResource(2131231699),
            ImageVector.vectorResource(2131231698),
            stringResource(2132018117),
            stringResource(2132018153),
            checked = liked,
            onCheckedChange = onToggle
        )
    }
}

@Composable
fun LikeToggleRow(isLiked: Boolean, onToggle: (Boolean) -> Unit) {
    Box(Modifier.padding(2.dp)) {
        // Dark, slightly offset copy of the icon drawn underneath as a shadow
        Icon(
            imageVector = ImageVector.vectorResource(2131231699),
            contentDescription = null,
            modifier = Modifier
                .width(24.dp)
                .height(24.dp)
                .offset(1.dp, 1.dp)
                .alpha(0.75f),
            tint = Color.DarkGray
        )
        // The shown drawable and its description switch with isLiked. toggleable reports the image
        // as a checkbox to accessibility services.
        Image(
            painter = painterResource(if (isLiked) 2131231698 else 2131231699),
            contentDescription = if (isLiked) stringResource(2132018153) else stringResource(2132018117),
            modifier = Modifier
                .width(24.dp)
                .height(24.dp)
                .toggleable(value = isLiked, role = Role.Checkbox, onValueChange = onToggle),
            alignment = Alignment.CenterEnd,
            colorFilter = ColorFilter.tint(Color.White)
        )
    }
}

/**
 * The count follows the flag: it moves up by one when the flag becomes true and down by one when
 * it becomes false.
 */
fun toggleLike(liked: MutableState<Boolean>, likeCount: MutableState<Int>) {
    liked.value = !liked.value
    if (liked.value) {
        likeCount.value += 1
    } else {
        likeCount.value -= 1
    }
}
