package app.login.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.datastore.core.DataStoreFactory
import androidx.test.core.app.ApplicationProvider
import app.auth2.AuthApi
import app.authentication.AuthenticationController
import app.core.AuthSessionStore
import app.device2.DeviceIdentifierProvider
import app.settings.ApplicationStateHandler
import app.ui.theme.AppTheme
import com.google.gson.GsonBuilder
import com.jalrilia.Resource
import com.jalrilia.login.LoginViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import screen.ApplicationSettingsSerializer
import stubs.server.BackendStandInRule
import testing.TestApp
import java.io.File

/** Signing in through the login screen: the typed login and password reach the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginScreenTest {
    @get:Rule val backend = BackendStandInRule()
    /**
     * A new folder for each test, so settings.json starts out absent.
     */
    @get:Rule val folder = TemporaryFolder()

    private fun findRoot(view: View): ViewRootForTest? {
        if (view is ViewRootForTest) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findRoot(view.getChildAt(i))?.let { return it }
        return null
    }

    /**
     * Flattens the semantics tree depth-first; called again after each interaction because the
     * tree changes.
     */
    private fun nodes(root: ViewRootForTest): List<SemanticsNode> {
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        return all(root.semanticsOwner.rootSemanticsNode)
    }

    @Test
    fun typedCredentialsSignTheUserIn() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Shared by the session store, the controller and the view model.
        val handler = ApplicationStateHandler(TestApp.monitoring)
        val store = AuthSessionStore(context.getSharedPreferences("session", 0), handler)
        // The DataStore file lives under the temporary folder, outside the app's own storage.
        val settings = DataStoreFactory.create(ApplicationSettingsSerializer(TestApp.monitoring, GsonBuilder())) { File(folder.root, "settings.json") }
        val controller = AuthenticationController(TestApp.monitoring, TestApp.config(), store, handler,
            TestApp.retrofit(backend.url).create(AuthApi::class.java),
            DeviceIdentifierProvider(context, context.getSharedPreferences("user", 0)), settings)
        val model = LoginViewModel(TestApp.config(), TestApp.monitoring, handler, controller)

        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { AppTheme.ProvideTheme { LoginScreen(model) } }
        ShadowLooper.idleMainLooper()
        val root = findRoot(activity.window.decorView)!!

        // Text fields are taken as the nodes offering SetText; exactly two are expected, the first
        // used as login and the second as password, in tree order.
        val fields = nodes(root).filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        assertEquals(2, fields.size)
        // Invoking SetText replaces the field's content as typing would; idling afterwards lets
        // the state update recompose before the next step.
        fields[0].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("alice"))
        ShadowLooper.idleMainLooper()
        fields[1].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("alice-pass"))
        ShadowLooper.idleMainLooper()
        // The sign-in button is taken as the last clickable node in tree order that is not a text
        // field.
        nodes(root).last { it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsActions.SetText) == null }
            .config[SemanticsActions.OnClick].action!!.invoke()

        val deadline = System.currentTimeMillis() + 10_000
        while (model.uiState.value !is Resource.Success<*> && model.uiState.value !is Resource.Error && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        // The message shows the final state, so a timeout or an Error is visible in the failure.
        assertTrue("state: ${model.uiState.value}", model.uiState.value is Resource.Success<*>)
        // The username comes from the user loaded into the shared handler's state, not from the
        // typed text.
        assertEquals("alice", handler.state.value.userContext.apiLoadedUser?.username)
    }
}
