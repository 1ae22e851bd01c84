package app.ranking.ui

import androidx.compose.runtime.Composable
import com.jalrilia.ContentType
import navigation.NavigationController

/** The ranking screen's bar: the category header of the rankings of [contentType]. */
@Composable
fun RankTopBar(navigator: NavigationController, contentType: ContentType) {
    RankingContentLambda(navigator, contentType)()
}
