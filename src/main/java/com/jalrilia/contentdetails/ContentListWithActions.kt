/*
 * Renders the comments section for a list of comments and gives it a show-all callback that
 * navigates to the comments screen for this content.
 */
package com.jalrilia.contentdetails

import androidx.compose.runtime.Composable
import com.jalrilia.ContentType
import navigation.NavigationController
import app.navigation.screens.CommentsScreen
import app.contentdetails.CommentsSection
import com.jalrilia.comment.CommentsObject

internal class ContentListWithActions(
    private val navigator: NavigationController,
    private val position: Int,
    private val contentType: ContentType,
) : @Composable (List<CommentsObject>) -> Unit {
    @Composable
    override fun invoke(
        content: List<CommentsObject>,
    ) {
        // The show-all route takes position as the content id and contentType as the section type,
        // with no secondary id. The navigator is also handed to the section itself.
        CommentsSection(
            navController = navigator,
            listComment = content,
            onClickShowAll = {
                val route = CommentsScreen.createRoute(
                    contentId = position,
                    secondaryId = null,
                    sectionType = contentType,
                )
                navigator.navigateTo(route)
            },
        )
    }
}
