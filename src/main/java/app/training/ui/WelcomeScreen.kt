/*
 * Renders a welcome overlay. WelcomeScreen collects the view model's initial state, starts a
 * profile load once when it enters composition, and builds its layout only inside the lambda that
 * state.successNotEmptyView is given a data value for. When that data is a WelcomeState, its type
 * picks the message in the dark card, and WelcomeUserInfo draws the user card, avatar and flag
 * from the optional UserContext. A Continue button pinned over the scrolling column hands off to
 * WelcomeTask. The load and the task both run in viewModelScope, so their lifetime follows the
 * view model rather than this composition.
 */
package app.training.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import app.state.UserContext
import app.ui.Button
import app.ui.UserAvatar
import app.training.ui.UserInfoCard
import app.ui.theme.ColorPalette
import com.jalrilia.MainViewModel
import com.jalrilia.R
import com.jalrilia.successNotEmptyView
import com.jalrilia.training.user.UserObject
import countryflag.CountryFlag
import kotlinx.coroutines.launch

@Composable
fun WelcomeScreen(
    userContext: UserContext?,
    viewModel: MainViewModel = hiltViewModel()
) {
    // The state is collected with lifecycle awareness, and each new value recomposes the screen.
    val state by viewModel.initialState.collectAsStateWithLifecycle()

    // The Unit key makes this run once each time the screen enters composition, not on every
    // recomposition. The inner launch goes to viewModelScope, so the load is not cancelled when
    // the screen leaves composition.
    LaunchedEffect(Unit) {
        viewModel.viewModelScope.launch {
            // ProfileDataLoader is built with the view model and then called through its invoke
            // operator.
            com.jalrilia.ProfileDataLoader(viewModel)()
        }
    }

    // If data is not a WelcomeState, type is null, and the card below falls back to the "other"
    // message.
    state.successNotEmptyView { data ->
        val type = (data as? WelcomeState)?.type
        // The 20% black scrim holds two stacked children: the scrolling column, then the button
        // column. The button column is drawn last, so it sits on top.
        Box(
            modifier = Modifier.background(Color.Black.copy(alpha = 0.2f), RectangleShape)
        ) {
            Box(
                modifier = Modifier.fillMaxSize(1f),
                contentAlignment = Alignment.Center
            ) {
                // The column is a fixed 600dp wide and as tall as the screen, and it scrolls.
                // spacedBy adds 16dp between children on top of the spacers' own size.
                Column(
                    modifier = Modifier
                        .fillMaxHeight(1f)
                        .width(600.dp)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // A Spacer has no content, so 32dp of padding on every side gives it 64dp of
                    // height.
                    Spacer(modifier = Modifier.padding(32.dp))
                    Icon(
                        painter = painterResource(R.drawable.ic_medal_big_100_38),
                        contentDescription = null,
                        modifier = Modifier.size(66.dp),
                        tint = Color.White
                    )
                    // The hello string is the format and the default name is its only argument.
                    // Formatting uses the device's default locale.
                    Text(
                        text = String.format(
                            stringResource(R.string.hello_whats_your_name),
                            stringResource(R.string.what_is_your_name_default)
                        ),
                        modifier = Modifier.padding(horizontal = 32.dp),
                        color = Color.White,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Spacer(modifier = Modifier.padding(16.dp))
                    // userContext may be null here. WelcomeUserInfo then shows the card without an
                    // avatar.
                    WelcomeUserInfo(userContext)
                    Card(
                        modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(1f),
                        shape = RoundedCornerShape(16.dp),
                        colors = CardDefaults.cardColors(
                            containerColor = Color.Black.copy(alpha = 0.5f)
                        ),
                        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
                        content = {
                            Column(
                                modifier = Modifier.padding(32.dp).fillMaxWidth(1f),
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                // Only WelcomeType.OLD shows the "old" text. Any other type, or a
                                // null type when data is not a WelcomeState, shows the "other"
                                // text.
                                Text(
                                    text = stringResource(
                                        if (type == WelcomeType.OLD) R.string.welcome_type_old
                                        else R.string.welcome_type_other
                                    ),
                                    color = ColorPalette.cardText,
                                    textAlign = TextAlign.Center,
                                    style = MaterialTheme.typography.labelLarge
                                )
                            }
                        }
                    )
                    // 64dp of padding on each side gives 128dp of trailing space. This lets the
                    // last card scroll clear of the 48dp button pinned over the column.
                    Spacer(modifier = Modifier.padding(64.dp))
                }
            }
            // Continue button pinned to the bottom, over the scrolling content
            Column(
                modifier = Modifier
                    .fillMaxSize(1f)
                    .padding(16.dp),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Each tap launches a separate coroutine that runs a new WelcomeTask.
                Button(
                    modifier = Modifier.width(400.dp).height(48.dp),
                    text = stringResource(R.string.continue_),
                    onClick = {
                        viewModel.viewModelScope.launch {
                            com.jalrilia.WelcomeTask(viewModel).run()
                        }
                    }
                )
            }
        }
    }
}

/**
 * Stacks a user info card and an avatar row in one Box. The card is pushed 32dp down, so the
 * avatar row, drawn later at the top of the Box, overlaps the card's top edge.
 */
@Composable
fun WelcomeUserInfo(userContext: UserContext?){
    // Every value here is read through a safe call, so a null context, profile or about leaves
    // them null.
    val apiLoadedUser: UserObject? = userContext?.apiLoadedUser
    val about = userContext?.userProfile?.about
    val country = about?.country

    Box(modifier = Modifier.padding(16.dp)) {
        // The card's content builds a UserInfoCard from the same context and calls its invoke.
        Card(
            modifier = Modifier.padding(top = 32.dp).fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.secondaryContainer
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
            content = {
                UserInfoCard(userContext).run { invoke() }
            },
        )

        // With no API-loaded user, the avatar and the flag are both skipped, and only the card is
        // shown.
        if (apiLoadedUser != null ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
            ) {
                // The Box lets the flag be aligned inside the avatar's bounds.
                Box {
                    UserAvatar(
                        avatar = apiLoadedUser,
                        size = 48f,
                    )
                    // Drawing the flag needs both a country and a non-null code. If either is
                    // missing, only the avatar shows.
                    if (country != null) {
                        val code = country.code
                        if (code != null) {
                            // Flag overlaid on the avatar's bottom-end corner
                            CountryFlag
                                .showFlag(
                                    code,
                                    modifier = Modifier
                                        .offset(x = 5.dp, y = (-5).dp)
                                        .align(Alignment.BottomEnd)
                                        .size(24.dp)
                                )
                        }
                    }
                }
            }
        }
    }
}
