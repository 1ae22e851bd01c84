/*
 * Renders one TOP_10 content-category section with a loaded one-item state, then switches the
 * selected content from scenic to coaching and checks that the header and the body both disappear.
 */
package app.browse.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import app.core.AppConfig
import app.core.DeviceType2
import com.jalrilia.Resource
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostActivityRule

@RunWith(RobolectricTestRunner::class)
class ContentCategorySectionTest {
    @get:Rule(order = 0)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    /**
     * flavorType takes the first DeviceType2 constant, whichever it is; the other values are
     * positional.
     */
    private val config = AppConfig(
        "id", "app", "token", "key", "secret", "", "", "1.0", 1, emptySet(), "EU",
        isDebug = false, isDevBuild = false, crashReportingEnabled = false, flavorType = DeviceType2.values().first()
    )

    /**
     * Header and body are plain Text nodes, so the assertions can find them by their strings.
     */
    @Composable
    private fun section(content: JalriliaContent) = ContentCategorySection(
        config = config,
        category = JalriliaContentCategory.TOP_10,
        selectedContent = content,
        uiState = Resource.Success(listOf("Alpine climb")),
        header = { Text("Top 10") },
        body = { items -> items.forEach { Text(it) } },
    )

    @Test
    fun aLoadedRowShowsOnlyForContentThatListsItsCategory() {
        // Kept outside the composition so that changing it recomposes the section with the new
        // content.
        val content = androidx.compose.runtime.mutableStateOf(JalriliaContent.SCENIC)
        compose.setContent { section(content.value) }
        compose.onNodeWithText("Top 10").assertExists()
        compose.onNodeWithText("Alpine climb").assertExists()

        // The compose rule settles the recomposition before the next assertions run.
        content.value = JalriliaContent.COACHING
        compose.onNodeWithText("Top 10").assertDoesNotExist()
        compose.onNodeWithText("Alpine climb").assertDoesNotExist()
    }
}
