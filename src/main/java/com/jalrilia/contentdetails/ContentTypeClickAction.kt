/*
 * A plain no-argument callback that navigates to the comments screen for one content item. It
 * builds its route from position, contentType and a null secondary id, the same values as the
 * comments section's show-all route.
 */
package com.jalrilia.contentdetails

import com.jalrilia.ContentType
import navigation.NavigationController
import app.navigation.screens.CommentsScreen

internal class ContentTypeClickAction(
    private val navigator: NavigationController,
    private val position: Int,
    private val contentType: ContentType,
) : () -> Unit {
    override fun invoke() {
        val route = CommentsScreen.createRoute(
            contentId = position,
            secondaryId = null,
            sectionType = contentType,
        )
        navigator.navigateTo(route)
    }
}
