package com.jalrilia.contentdetails

import androidx.compose.runtime.Composable
import com.jalrilia.ContentType
import navigation.NavigationController
import app.navigation.screens.CommentsScreen
import app.contentdetails.TrainingScreens

internal class ContentListWithActions(
    private val navigator: NavigationController,
    private val position: Int,
    private val contentType: ContentType,
) : @Composable (List<Comment>) -> Unit {
    @Composable
    override fun invoke(
        content: List<Comment>,
    ) {
        // The make-comment action builds the same route as ContentTypeClickAction: the fixed
        // position and contentType, with comment always null.
        TrainingScreens.CommentsSection(
            navigator = navigator,
            list = content,
            onMakeCommentAction = {
                val route = CommentsScreen.createRoute(
                    position = position,
                    comment = null,
                    contentType = contentType,
                )
                navigator.navigateTo(route = route)
            },
        )
    }
}
