/*
 * Renders a followers screen as a Scaffold. Its top bar is the multiplayer category header. Its
 * body is a column holding a title with the follower count and a lazy list with one UserLikeItem
 * per follower. By default the LikeViewModel comes from Hilt and is shared by every row. The
 * navigator is passed only to the header.
 */
package app.multiplayer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.friends.likes.UserLikeItem
import app.showall.filter.CategoryHeader
import app.ui.AuthorListItem
import com.jalrilia.R
import com.jalrilia.like.LikeViewModel
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.user.UserObject
import navigation.NavigationController

@Composable
fun FollowersList(
    listOfFollowers: ArrayList<UserObject>,
    model: LikeViewModel = hiltViewModel(),
    navigator: NavigationController
) = Scaffold(
    topBar = {
        CategoryHeader(navigator = navigator, contentCategory = JalriliaContentCategory.MULTIPLAYER, null)
    }
) { innerPadding ->
    Column(
        modifier = Modifier.fillMaxWidth(1f).padding(innerPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The list size is passed twice: first to choose the plural form, then as the format
        // argument. For example, 1 follower selects the singular form and shows 1.
        AuthorListItem(
            title = pluralStringResource(R.plurals.followers_list, listOfFollowers.size, listOfFollowers.size),
            padding = PaddingValues(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 16.dp)
        )
        LazyColumn(
            state = rememberLazyListState(),
            contentPadding = PaddingValues(vertical = 8.dp)
        ) {
            // NullMapper gives null as the content type of every item, so all rows share a single
            // type. Each row gets index 0 and a callback that ignores the index.
            items(listOfFollowers, contentType = NullMapper) { user ->
                UserLikeItem(user, 0, model, NoOpIndexConsumer)
            }
        }
    }
}
