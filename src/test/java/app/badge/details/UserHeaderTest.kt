package app.badge.details

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.gson.Gson
import com.jalrilia.training.user.UserObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import testing.firstOf

/** The profile header names the user by full name, or by username when the full name is blank. */
@RunWith(RobolectricTestRunner::class)
class UserHeaderTest {
    private fun shownFor(json: String): List<String> {
        val user = Gson().fromJson(json, UserObject::class.java)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { UserHeader(userObject = user, onBackClicked = {}) }
        ShadowLooper.idleMainLooper()
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        return all(activity.window.decorView.firstOf(ViewRootForTest::class)!!.semanticsOwner.rootSemanticsNode)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
    }

    @Test
    fun fullNameOrElseUsername() {
        val named = shownFor("""{"id":1,"username":"alice","fullname":"Alice Martin"}""")
        assertTrue(named.toString(), "Alice Martin" in named && "alice" !in named)
        val blank = shownFor("""{"id":2,"username":"bruno","fullname":"  "}""")
        assertTrue(blank.toString(), "bruno" in blank)
    }
}
