package com.jalrilia.tunturiroutes

import android.app.Activity
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import android.app.Application
import app.core2.AppUtils
import app.di.AppComponent
import app.di.GeneratedApplication
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.jalrilia.training.user.UserObject
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import stubs.server.BackendStandIn
import java.time.Duration

/**
 * Starts the program under Robolectric (README, "Start the program"); not one of the tests, it runs
 * only when named: mvn -B -o test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class StartProgram {
    @Test
    fun start() {
        ProgramStart.run(taps = System.getProperty("start.taps", "").split(",").filter { it.isNotBlank() }, signedIn = System.getProperty("start.signedIn") != "false") { println(it) }
    }
}

/** One screen of the start: the activity shown and the texts on it. */
class Screen(val activity: String, val texts: List<String>)

/**
 * Launches the activity that the manifest's launcher intent names, lets each screen run (the main
 * looper and the backend stand-in) and follows every activity a screen starts, printing what each
 * screen shows: view texts and Compose semantics texts.
 */
object ProgramStart {
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    fun run(maxScreens: Int = 4, secondsPerScreen: Long = 15, taps: List<String> = emptyList(), signedIn: Boolean = true, ready: (List<String>) -> Boolean = { false }, keepOpen: Boolean = false, secondsPerTap: Long = secondsPerScreen, launch: Intent? = null, print: (String) -> Unit): List<Screen> {
        // Frames run only as the clock is advanced below: a screen's endless animation (the loading
        // logo) would otherwise advance the clock on every frame and never let the looper go idle.
        ShadowChoreographer.setPaused(true)
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The device is online: its active network reaches the internet (Robolectric gives it no
        // capabilities, which the app reads as offline and answers from its cache).
        val connectivity = app.getSystemService(android.net.ConnectivityManager::class.java)
        val capabilities = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // ... and Android has validated it (WorkManager's network constraint asks for that).
        shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // No watch companion app is installed: binding its service fails, as on a phone without it
        // (Robolectric would connect a null binder, which the sensor connector's LE discovery sends to).
        shadowOf(app).declareActionUnbindable("com.idevicesllc.bluetooth.smart.IDE_BTS_Service.action_bind_external")
        val started = System.getProperty("backend.url") == null
        val url = System.getProperty("backend.url") ?: BackendStandIn.start().also { System.setProperty("backend.url", it) }
        print("backend stand-in: $url")
        // A returning user: alice signed in on an earlier run, her session in the app's own store.
        if (signedIn) {
            val signIn = Request.Builder().url(url + "v4/auth/signIn?login=alice&md5Pwd=${AppUtils.md5("alice-pass")}")
                .post(ByteArray(0).toRequestBody()).build()
            val user = OkHttpClient().newCall(signIn).execute().use {
                Gson().fromJson(JsonParser.parseString(it.body!!.string()).asJsonObject["data"], UserObject::class.java)
            }
            val component = (app as GeneratedApplication).generatedComponent as AppComponent
            component.userPreferencesProvider.get().saveSession(user.getAccessToken(), user.id)
            // She finished the onboarding on that run: the app's onboarding store says so.
            kotlinx.coroutines.runBlocking { component.onboardingSettingsStoreProvider.get().updateData { it.copy(isOnboardingCompleted = true) } }
            print("signed in: ${user.id}")
        }
        // Android ends the program on an uncaught exception (its default handler, which crash
        // reporting wraps when its provider starts); the start records it and stops there.
        var crash: Throwable? = null
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crash = e }
        // Android's package manager names the program's main process after its package (WorkManager runs its
        // work only in that process); Robolectric leaves the application's process name unset.
        app.applicationInfo.processName = app.packageName
        // Android creates the manifest's content providers (Firebase's init provider among them) at
        // start; Robolectric 4.18.1 doesn't, so the start does it.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it)
        }
        val screens = mutableListOf<Screen>()
        var last: Activity? = null
        // The launcher's intent, or the one given (e.g. a notification's).
        var intent: Intent? = launch ?: app.packageManager.getLaunchIntentForPackage(app.packageName)
        print("launcher intent: ${intent?.component?.className ?: "none in the manifest"}")
        while (intent != null && screens.size < maxScreens) {
            val name = intent.component?.className ?: break
            val cls = try {
                Class.forName(name).asSubclass(Activity::class.java)
            } catch (e: ClassNotFoundException) {
                print("== ${name}: not in the build")
                break
            }
            val activity = try {
                Robolectric.buildActivity(cls, intent).setup().also { controllers += it }.get()
            } catch (e: Throwable) {
                // What stops the start is printed with its causes, so the next missing piece shows.
                print("== ${name}: failed to start")
                generateSequence(e) { it.cause }.forEach { print("  ${it.javaClass.name}: ${it.message}") }
                break
            }
            var next: Intent? = null
            // The screen runs until it starts another activity, finishes, or its time is up.
            for (step in 0 until secondsPerScreen * 10) {
                Thread.sleep(100)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                // Compose lays out on the frame that draws; Robolectric draws none, so each step lays out the new content.
                runCatching { semanticsRoots(activity.window.decorView).forEach { it.measureAndLayoutForTest() } }.onFailure { crash = it }
                next = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
                if (next != null || activity.isFinishing || crash != null) break
                // A slow machine gets the whole time; the screen the caller waits for ends it early.
                if (step % 10 == 9L && ready(texts(activity.window.decorView))) break
            }
            crash?.let { e ->
                print("== ${name}: crashed")
                generateSequence(e) { it.cause }.forEach { print("  ${it.javaClass.name}: ${it.message}") }
                e.stackTrace.take(12).forEach { print("    at $it") }
                intent = null
                continue
            }
            val texts = texts(activity.window.decorView)
            last = activity
            screens += Screen(name, texts)
            print("== Screen ${screens.size}: $name")
            texts.forEach { print("  $it") }
            next?.let { print("  -> starts ${it.component?.className}") }
            intent = next
        }
        // Then each tap in turn on the last screen: a click on the first node that shows the text or has
        // that role, e.g. Checkbox (or its nearest clickable parent, if enabled; a dialog over the screen first), and what the screen shows once
        // it has run. "LABEL=>VALUE" types VALUE into the field that LABEL names (then Done if it ends in a new line; "^LABEL=>VALUE"
        // first touches the field's middle, as a finger does, and types into the field that took the focus); "scheme://..." is a
        // link that arrives while the program runs (a new intent to the screen).
        for (tap in taps) {
            val activity = last ?: break
            val roots = windows(activity).flatMap { semanticsRoots(it) }
            if ("=>" in tap) {
                if (!type(roots, tap.substringBefore("=>").removePrefix("^"), tap.substringAfter("=>"), tap.startsWith("^"))) { print("== no field \"$tap\""); break }
                // A second for the form to take the text (a field's next edit copies the form it drew).
                repeat(10) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); roots.forEach { it.measureAndLayoutForTest() } }
                // Sent with Done (a new line at its end), the screen then runs as after a tap.
                if (!tap.endsWith("\n")) continue
            } else if ("://" in tap) controllers.last().newIntent(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(tap))) else {
            // "N#TEXT" is the Nth node that shows TEXT (an icon's empty description, say).
            val (nth, text) = Regex("(\\d+)#(.*)").matchEntire(tap)?.destructured?.let { (n, t) -> n.toInt() to t } ?: (1 to tap)
            val node = roots.flatMap { find(it.semanticsOwner.unmergedRootSemanticsNode, text) }.getOrNull(nth - 1)
            val click = generateSequence(node) { it.parent }.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null }
            if (click == null) { print("== no clickable \"$tap\""); break }
            // A disabled control is not tapped, as a user could not tap it: the taps stop there.
            if (SemanticsProperties.Disabled in click.config) { print("== disabled \"$tap\""); break }
            click.config[SemanticsActions.OnClick].action!!.invoke()
            }
            for (step in 0 until secondsPerTap * 10) {
                Thread.sleep(100)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                // Compose lays out on the frame that draws; Robolectric draws none, so each step lays out the new content.
                runCatching { semanticsRoots(activity.window.decorView).forEach { it.measureAndLayoutForTest() } }.onFailure { crash = it }
                if (crash != null) break
            }
            crash?.let { e -> generateSequence(e) { it.cause }.forEach { print("  ${it.javaClass.name}: ${it.message}") }; break }
            screens += Screen("${activity.javaClass.name} after \"$tap\"", texts(activity.window.decorView))
            print("== Screen ${screens.size}: ${screens.last().activity}")
            screens.last().texts.forEach { print("  $it") }
        }
        Thread.setDefaultUncaughtExceptionHandler(handler)
        if (!keepOpen) close()
        if (started) {
            BackendStandIn.stop(url)
            System.clearProperty("backend.url")
        }
        return screens
    }

    private val controllers = mutableListOf<ActivityController<out Activity>>()

    /**
     * Ends the activities of the last start (run closes them unless kept open): left running, their
     * compositions outlive the test and the Compose screens of later tests in the JVM never draw.
     */
    fun close() {
        controllers.reversed().forEach { it.pause().stop().destroy() }
        controllers.clear()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The visible view texts and, inside each Compose root, the semantics texts, in tree order. */
    fun texts(view: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is ViewRootForTest) {
                semantics(v.semanticsOwner.unmergedRootSemanticsNode, out)
                return
            }
            if (v is TextView && !v.text.isNullOrBlank()) out += "view: ${v.text}"
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return out
    }

    fun semanticsRoots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { semanticsRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The dialogs and popups over [activity] (WindowManagerGlobal's views), topmost first, then its window. */
    private fun windows(activity: Activity): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>
        return views.filterIsInstance<View>().filter { v -> v !== activity.window.decorView && v.isAttachedToWindow &&
            generateSequence(v.context) { (it as? android.content.ContextWrapper)?.baseContext }.any { it === activity } }.reversed() + activity.window.decorView
    }

    /**
     * Types [value] into the first editable field that [label] names (a text or description on it or inside it); with
     * [touch], a finger's down and up on the field's middle first (a field without width takes none), then into the
     * field that has the focus.
     */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun type(roots: List<ViewRootForTest>, label: String, value: String, touch: Boolean = false): Boolean {
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        fun names(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        val (root, named) = roots.flatMap { r -> all(r.semanticsOwner.unmergedRootSemanticsNode).map { r to it } }
            .firstOrNull { (_, f) -> f.config.getOrNull(SemanticsActions.SetText) != null && all(f).any { label in names(it) } } ?: return false
        var field = named
        if (touch) {
            if (field.size.width == 0) return false
            val at = field.boundsInRoot.center
            listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP).forEach {
                root.view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), it, at.x, at.y, 0))
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            roots.forEach { it.measureAndLayoutForTest() }
            field = roots.flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
                .firstOrNull { it.config.getOrNull(SemanticsProperties.Focused) == true && it.config.getOrNull(SemanticsActions.SetText) != null } ?: return false
        }
        field.config[SemanticsActions.SetText].action!!.invoke(androidx.compose.ui.text.AnnotatedString(value.trimEnd('\n')))
        // A VALUE ending in a new line is sent with the keyboard's action key (Done).
        if (value.endsWith("\n")) field.config[SemanticsActions.OnImeAction].action!!.invoke()
        return true
    }

    private fun find(node: SemanticsNode, text: String): List<SemanticsNode> =
        (if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true ||
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(text) == true ||
            node.config.getOrNull(SemanticsProperties.Role)?.toString() == text) listOf(node) else emptyList()) +
            node.children.flatMap { find(it, text) }

    private fun semantics(node: SemanticsNode, out: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += "compose: $it" }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { out += "compose field: $it" }
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { out += "compose description: $it" }
        node.children.forEach { semantics(it, out) }
    }
}
