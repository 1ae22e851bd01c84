/*
 * Fills a lazy list with a medal icon followed by up to five overlapping user avatars. The icon is
 * 30 dp, drawn on a circle of the given color with 6 dp inner padding and tinted with the theme's
 * secondary color. Each avatar is 34 dp and is pulled left by a growing offset, so they stack.
 */
package app.multiplayer.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import app.ui.UserAvatar
import com.jalrilia.R
import com.jalrilia.training.user.UserObject

internal class UserRowContent(
    private val color: Color,
    private val users: List<UserObject>
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        scope.item {
            Icon(
                painterResource(R.drawable.medal_silver),
                null,
                Modifier
                    .size(30.dp)
                    .background(color = color, shape = CircleShape)
                    .padding(all = 6.dp),
                MaterialTheme.colorScheme.secondary
            )
        }
        // Only the first five users are kept. With fewer users all of them show, and an empty list
        // leaves just the icon.
        val shownUsers = users.take(5)
        // The offset is (index + 1) times -8 dp, so index 0 moves 8 dp left and index 4 moves 40
        // dp left. Even the first avatar shifts from its slot.
        scope.itemsIndexed(shownUsers) { index, user ->
            // Each avatar is shifted left so that it overlaps the previous one
            UserAvatar(
                modifier = Modifier
                    .offset(x = (index + 1) * -8.dp)
                    .size(34.dp),
                avatar = user
            )
        }
    }

}
