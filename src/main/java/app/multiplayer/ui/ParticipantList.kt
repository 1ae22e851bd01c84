package app.multiplayer.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.unit.dp
import app.ui.AuthorListItem
import com.jalrilia.R
import com.jalrilia.training.user.UserObject

/**
 * The participants of an event (written from its one call, in [UserListSectionLambda]): their
 * count, then the medal and their avatars ([UserRowContent]) on a rounded background
 * ([CircleDrawBehind]). [autor] is the id of the author of the event's video; the code names no
 * use of it, so it is not read.
 */
@Composable
fun ParticipantList(users: List<UserObject>, autor: Int) {
    AuthorListItem(title = pluralStringResource(R.plurals.event_participants, users.size, users.size))
    LazyRow(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .drawBehind(CircleDrawBehind(MaterialTheme.colorScheme.secondaryContainer))
            .padding(8.dp),
        content = UserRowContent(MaterialTheme.colorScheme.onSecondary, users)
    )
}
