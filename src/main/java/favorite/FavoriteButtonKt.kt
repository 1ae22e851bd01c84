/*
 * Draws a favourite toggle in one of three styles and sends each change through the view model's
 * favourite repository. FavoriteButton does nothing when the favourite feature is off. Otherwise
 * it keeps a saveable local copy of the flag, seeded and re-synced from the given state, and
 * passes that flag with a toggle lambda to one of three stateless renderers chosen by style. The
 * renderers only draw and forward taps, while the lambda owns the flip, the repository write and
 * the analytics event.
 */
package favorite

import app.ActionTypes
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import androidx.lifecycle.viewModelScope
import com.jalrilia.R
import com.jalrilia.favorite.FavoriteState
import com.jalrilia.favorite.FavoriteViewModel
import app.ui.IconTextButton
import app.ui.ToggleImageButton
import fe.Feature
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.analytics.LoggerHolder
import analytics.AnalyticsParam

@Composable
fun animatedFavoriteButton(
    isFavorite: Boolean,
    toggleFavorite: () -> Unit,
) {
    // A change of isFavorite cross-fades the old and new buttons, and targetState keeps each
    // copy's own checked value during the fade. The proposed checked value is ignored, so the
    // caller's toggle alone decides the flip.
    AnimatedContent(isFavorite, transitionSpec = { fadeIn() togetherWith fadeOut() }, label = "CircleFavoriteButtonAnimation") { targetState ->
        ToggleImageButton(
            imageVector = ImageVector.vectorResource(R.drawable.ic_favorite_on1),
            checkedImageVector = ImageVector.vectorResource(R.drawable.round_favorite_24),
            activateActionDescription = stringResource(R.string.makeFavorite),
            deactivateActionDescription = stringResource(R.string.dontFavorite),
            checked = targetState,
            onCheckedChange = { toggleFavorite() },
        )
    }
}

@Composable
fun favoriteIconButton(
    isFavorite: Boolean,
    toggleFavorite: () -> Unit,
) {
    // Both children are 24dp and start at the top-left. Shifting the grey outline 1dp right and
    // down makes it read as a shadow behind the white icon.
    Box(
        Modifier.padding(2.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // Offset, translucent outline drawn underneath the actual icon
        Icon(
            ImageVector.vectorResource(R.drawable.round_favorite_border_24),
            contentDescription = null,
            modifier = Modifier
                .width(24.dp)
                .height(24.dp)
                .offset(1.dp, 1.dp)
                .alpha(0.75f),
            tint = Color.DarkGray,
        )
        // The description names the action a tap performs, so a favourite item reads the
        // "dontFavorite" string. Role.Checkbox with value isFavorite lets accessibility services
        // report the checked state.
        Image(
            painterResource(if (isFavorite) R.drawable.round_favorite_24 else R.drawable.round_favorite_border_24),
            contentDescription = if (isFavorite) stringResource(R.string.dontFavorite) else stringResource(R.string.makeFavorite),
            modifier = Modifier
                .width(24.dp)
                .height(24.dp)
                .toggleable(value = isFavorite, role = Role.Checkbox, onValueChange = { toggleFavorite() }),
            alignment = Alignment.Center,
            colorFilter = ColorFilter.tint(Color.White),
        )
    }
}

@Composable
fun favoriteTextButton(
    isFavorite: Boolean,
    toggleFavorite: () -> Unit,
) {
    // Label and icon come from the same flag. For example, true gives round_favorite_24 with the
    // "dontFavorite" text, and false gives the border icon with "makeFavorite".
    IconTextButton(
        text = if (isFavorite) R.string.dontFavorite else R.string.makeFavorite,
        icon = if (isFavorite) R.drawable.round_favorite_24 else R.drawable.round_favorite_border_24,
        onClick = { toggleFavorite() },
    )
}

@Composable
fun FavoriteButton(
    state: FavoriteState,
    style: FavoriteButtonStyle = FavoriteButtonStyle.BORDERLESS,
    model: FavoriteViewModel = hiltViewModel(),
) {
    // The early return leaves the screen empty when the feature is disabled, and no toggle or
    // analytics code is set up.
    if (!Feature.FAVORITE.isEnabled(model.jalriliaContext, null)) return
    val monitoring = LoggerHolder.logger.current
    val context = LocalContext.current
    // Local copy so the button flips immediately; re-synced whenever the given state changes
    val isFavoriteLocal = rememberSaveable { mutableStateOf(state.isFavorite) }
    // Rerunning on each new state overwrites any local flip. For example, a tap sets the local
    // value to true, then the parent passes isFavorite = false, and the button shows false again.
    LaunchedEffect(state) { isFavoriteLocal.value = state.isFavorite }
    // Flips the local value first so the request, the target state and the analytics value all use
    // the new value. The write is collected in the view model's scope, so it keeps running after
    // this composable leaves composition. Each emission pushes the target state to the model, and
    // an error posts the favourite error message instead.
    val toggleFavorite: () -> Unit = {
        isFavoriteLocal.value = isFavoriteLocal.value.not()
        val targetState = FavoriteState(state.contentId, state.contentType, isFavoriteLocal.value)
        model
            .favoriteRepository
            .toggleFavorite(state.contentId, state.contentType, isFavoriteLocal.value)
            .onEach { FavoriteStateSync(targetState, model)() }
            .catch { FavoriteErrorHandler(model).handle(this, it) }
            .distinctUntilChanged()
            .launchIn(model.viewModelScope)

        monitoring.track(context, ActionTypes.toggleFavoriteAction.apply { params = setOf(AnalyticsParam("value", isFavoriteLocal.value)) })
    }
    // Every style receives the local flag rather than state.isFavorite, so all three show the new
    // value as soon as it is tapped.
    when (style) {
        FavoriteButtonStyle.CIRCLE -> animatedFavoriteButton(isFavoriteLocal.value) { toggleFavorite() }
        FavoriteButtonStyle.BORDERLESS -> favoriteIconButton(isFavoriteLocal.value) { toggleFavorite() }
        FavoriteButtonStyle.FULL_WIDTH -> favoriteTextButton(isFavoriteLocal.value) { toggleFavorite() }
    }
}

/**
 * The holder is kept across recompositions while contentId stays the same, even if other fields of
 * state change. A new contentId builds a new FavoriteHolder.
 */
@Composable
fun rememberFavoriteState(state: FavoriteState): FavoriteHolder = remember(state.contentId) { FavoriteHolder(state) }
