package app.heartrate

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.NavOptionsBuilder
import androidx.test.core.app.ApplicationProvider
import app.core.AuthSessionStore
import app.network.AccountApi
import app.profile.ProfileRepository
import app.settings.ApplicationStateHandler
import app.ui.theme.AppTheme
import com.google.gson.JsonParser
import com.jalrilia.compose.screens.settings.screens.profile.HeartRateSettingsViewModel
import navigation.NavigationController
import navigation.compose.Named
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandIn
import stubs.server.BackendStandInRule
import testing.TestApp
import testing.awaitMain

/** The training zones screen shows the loaded zones; its save button sends them and goes back. */
@RunWith(RobolectricTestRunner::class)
class HeartRateZonesScreenTest {
    @get:Rule
    val backend = BackendStandInRule()

    /**
     * Depth-first search of the view tree for the first view that is a ViewRootForTest; it returns
     * null if there is none, which the callers turn into a failure with !!.
     */
    private fun findRoot(view: View): ViewRootForTest? {
        if (view is ViewRootForTest) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findRoot(view.getChildAt(i))?.let { return it }
        return null
    }

    /**
     * Pre-order list of a node and all its descendants, so a parent always comes before its
     * children.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
    /**
     * Every Text value in the subtree, in that same order; nodes without text add nothing.
     */
    private fun texts(node: SemanticsNode) = all(node).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }

    private fun idleUntil(condition: () -> Boolean) = awaitMain(condition)

    @Test
    fun loadedZonesAreShownAndSavingGoesBack() {
        // Seeds alice's zones in max mode, with i running 1..6: zone i has 100+15i bpm at 50+10i
        // percent, so zone 1 is 115 bpm at 60 and zone 6 is 190 bpm at 110.
        BackendStandIn.store(backend.url)!!.users.values.first { it.username == "alice" }.heartRate = JsonParser.parseString(
            """{"type":"max","rest_heartrate":60,"data":[""" + (1..6).joinToString(",") { """{"bpm":${100 + 15 * it},"percent":${50 + 10 * it}}""" } + "]}"
        ).asJsonObject
        val context = ApplicationProvider.getApplicationContext<Context>()
        val handler = ApplicationStateHandler(TestApp.monitoring)
        val store = AuthSessionStore(context.getSharedPreferences("session", Context.MODE_PRIVATE), handler)
        val api = TestApp.signedInRetrofit(backend.url).create(AccountApi::class.java)
        val viewModel = HeartRateSettingsViewModel(ProfileRepository(TestApp.monitoring, TestApp.config(), store, handler, api), handler, TestApp.config())
        // Counts navigateBack calls; the override adds one each time and returns true.
        var backs = 0
        val navigator = object : NavigationController {
            override fun navigateTo(destination: Named, skipState: Boolean, builder: (NavOptionsBuilder) -> Unit) {}
            override fun isEnabled() = false
            override fun isVisible() = false
            override fun navigateBack(): Boolean { backs++; return true }
        }

        // setup() takes the activity through create, start and resume, so setContent composes
        // right away.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { AppTheme.ProvideTheme { HeartRateSettingsScreen(navigator, viewModel) } }
        val root = findRoot(activity.window.decorView)!!
        // First waits for the view model to hold the loaded zones (zone 6 at 190), then for the
        // screen to show them.
        idleUntil { viewModel.mutableHeartRateState.value.zone6.bpm == 190 }
        idleUntil { texts(root.semanticsOwner.rootSemanticsNode).contains("Zone 5") }
        val nodes = all(root.semanticsOwner.rootSemanticsNode)
        // The assertion message is the screen's full text list, so a miss shows what was there
        // instead.
        assertTrue(texts(root.semanticsOwner.rootSemanticsNode).toString(), texts(root.semanticsOwner.rootSemanticsNode).contains("Zone 5"))

        // Takes the first clickable node whose subtree text is "save" in any letter case, and
        // calls its click action directly rather than through a touch.
        nodes.first { it.config.getOrNull(SemanticsActions.OnClick) != null && texts(it).any { t -> t.equals("save", true) } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idleUntil { backs > 0 }
        // Exactly one back navigation; a second navigateBack call would make this fail.
        assertEquals(1, backs)
    }

    @Test
    fun aRefusedSaveShowsItsFailureMessage() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val handler = ApplicationStateHandler(TestApp.monitoring)
        val store = AuthSessionStore(context.getSharedPreferences("session", Context.MODE_PRIVATE), handler)
        val signed = TestApp.signedInRetrofit(backend.url)
        // The zones load from the stand-in; the save (a PUT) is refused with a 500.
        val client = (signed.callFactory() as OkHttpClient).newBuilder().addInterceptor { chain ->
            if (chain.request().method != "PUT") chain.proceed(chain.request())
            else Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(500).message("Error")
                .body("""{"message":"down"}""".toResponseBody("application/json".toMediaType())).build()
        }.build()
        // Rebuilds the signed Retrofit around this client, keeping its base URL and converters.
        val api = signed.newBuilder().client(client).build().create(AccountApi::class.java)
        val viewModel = HeartRateSettingsViewModel(ProfileRepository(TestApp.monitoring, TestApp.config(), store, handler, api), handler, TestApp.config())
        val navigator = object : NavigationController {
            override fun navigateTo(destination: Named, skipState: Boolean, builder: (NavOptionsBuilder) -> Unit) {}
            override fun isEnabled() = false
            override fun isVisible() = false
            // Back navigation is allowed but not counted, since this test checks only the message.
            override fun navigateBack() = true
        }
        // Like idleUntil, but polls for up to a minute, idling the main looper every 20 ms; a
        // timeout just ends the wait.
        fun awaitMinute(condition: () -> Boolean) {
            val end = System.currentTimeMillis() + 60_000
            while (!condition() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        }

        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { AppTheme.ProvideTheme { HeartRateSettingsScreen(navigator, viewModel) } }
        val root = findRoot(activity.window.decorView)!!
        awaitMinute { texts(root.semanticsOwner.rootSemanticsNode).contains("Zone 5") }
        all(root.semanticsOwner.rootSemanticsNode).first { it.config.getOrNull(SemanticsActions.OnClick) != null && texts(it).any { t -> t.equals("save", true) } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // The failure reaches the screen as snack bar data in the shared application state.
        awaitMinute { handler.state.value.snackBarData != null }
        assertEquals("Your profile could not be saved.", handler.state.value.snackBarData?.text)
    }
}
