/*
 * Draws a user profile card with an avatar and optional country flag, two counters (followings and
 * followers), and, for other users, a follow/unfollow button. StatItem draws each counter, and
 * UserCard assembles the rest. The caller owns the isFollowed state. The button reads
 * isFollowed.value for its color and label, so a change to that state recomposes it. Clicking the
 * button passes the same state object, with user.id, to model.toggleFollow. A badge pill can
 * overlay the card's top edge.
 */
package app.badge.details

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.AppPalette
import app.theme.FollowedButtonColor
import app.ui.UserAvatar
import com.jalrilia.like.LikeViewModel
import com.jalrilia.training.user.UserObject
import countryflag.CountryFlag

/**
 * Stacks the value above its title, and makes the whole column clickable so a tap anywhere on it
 * calls onClickFriends.
 */
@Composable
fun StatItem(titleText: String, valueText: String, onClickFriends: () -> Unit) {
    Column(
        modifier = Modifier
            .wrapContentSize()
            .clickable( onClick = { onClickFriends() })
    ) {
        Text(text = valueText, fontSize = 18.sp, style = MaterialTheme.typography.labelLarge)
        Text(text = titleText, fontSize = 14.sp, style = MaterialTheme.typography.bodySmall)
    }
}


/**
 * The caller must supply isFollowed. If no model is passed, viewModel() resolves a LikeViewModel
 * from the current owner.
 */
@Composable
fun UserCard(
    modifier: Modifier = Modifier,
    user: UserObject,
    isCurrentUser: Boolean = false, // Indica se e' l'utente corrente
    onClick: () -> Unit = {},
    model: LikeViewModel = viewModel(),
    isFollowed: MutableState<Boolean>
) {
    // The outer Box lets the badge row be drawn on top of the card. The card's 24dp top padding
    // leaves room for that badge, which is aligned TopCenter and offset 5dp down, so it straddles
    // the card's top edge.
    Box(modifier = modifier.wrapContentSize()) {
        // The card container is transparent. The inner Row paints the background with the same
        // 16dp rounded shape so the corners line up with the elevation shadow.
        Card(
            modifier = Modifier
                .padding(top = 24.dp),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Color.Transparent),
            elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.background, RoundedCornerShape(16.dp))
                    .padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The flag is aligned to the avatar's bottom-end corner, then shifted 5dp right
                // and 5dp up, so it sits partly outside the avatar.
                Box {
                    // Avatar utente (utilizza UserAvatar)
                    UserAvatar(
                        user = user,
                        size = 64.dp
                    )

                    // Bandiera paese (se presente)
                    user.country?.code?.let { countryCode ->
                        CountryFlag(
                            code = countryCode,
                            modifier = Modifier
                                .offset(x = 5.dp, y = (-5).dp)
                                .align(Alignment.BottomEnd)
                                .size(24.dp)
                        )
                    }
                }

                // Both counters call the same onClick, so tapping Friends or Followers does the
                // same thing. The friends label shows followingsCount.
                StatItem(
                    titleText = stringResource(id = R.string.friends),
                    valueText = "${user.followingsCount}",
                    onClickFriends = { onClick() }
                )
                StatItem(
                    titleText = stringResource(id = R.string.followers),
                    valueText = "${user.followersCount}",
                    onClickFriends = { onClick() }
                )

                // The follow button appears only for other users.
                if (!isCurrentUser) {

                    // Background and label both come from isFollowed.value. For example, when it
                    // is true, the button uses FollowedButtonColor and the unfollow string.
                    Row(
                        modifier = Modifier
                            .background(
                                if (isFollowed.value) FollowedButtonColor
                                else MaterialTheme.colorScheme.primary,
                                RoundedCornerShape(6.dp)
                            )
                            .clickable(onClick = {

                                model.toggleFollow(user.id, isFollowed)

                            }),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        // The text color depends on user.useThemeTextColor, not on the follow
                        // state.
                        Text(
                            text = stringResource(id = if (isFollowed.value) R.string.unfollow else R.string.follow),
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 7.dp),
                            color = if (user.useThemeTextColor) MaterialTheme.colorScheme.onSecondaryContainer
                            else AppPalette.Default.secondaryText,
                            style = MaterialTheme.typography.labelMedium
                        )

                    }
                } else {
                    // For the current user, a 10dp-high spacer takes the button's place.
                    Spacer(modifier = Modifier.height(10.dp))

                }

            }
        }

        // Badge sopra la card, mostrato solo se l'utente ne ha uno
        if (user.showBadge && (user.primaryBadgeCount > 0 || user.secondaryBadgeCount > 0)) {
            // The badge is shown only when showBadge is set and at least one badge count is above
            // zero. Clip, border and background all use the same 32dp shape, so the white outline
            // follows the rounded pill.
            Row(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .offset(y = 5.dp)
                    .clip(RoundedCornerShape(32.dp))
                    .border(2.dp, Color.White, RoundedCornerShape(32.dp))
                    .background(MaterialTheme.colorScheme.primary, RoundedCornerShape(32.dp))
                    .padding(horizontal = 10.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // primaryBadgeCount takes precedence. With primary 2 and secondary 5, the first
                // resource is used. With primary 0 and secondary 5, the second is used.
                Image(
                    painter = painterResource(id = if (user.primaryBadgeCount > 0) 2131231331 else 2131231326),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )
                // The label follows the same primary-first choice as the image. Neither count
                // value is displayed.
                Text(
                    text = stringResource(id = if (user.primaryBadgeCount > 0) 2132019633 else 2132017496),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(500)
                )
            }
        }
    }
}
