/*
 * Shows a statistics row from the count, title and subtitle fixed at construction; the subtitle
 * becomes the row's description.
 */
package app.playlist.ui

import androidx.compose.runtime.Composable

/**
 * Lambda object for ShowAll content
 */
internal class ShowAllContentLambda(
    private val count: Int,
    private val title: String,
    private val subtitle: String
) : @Composable () -> Unit {
    
    @Composable
    override fun invoke() {
        StatRow(
            count = count,
            title = title,
            description = subtitle
        )
    }
}
