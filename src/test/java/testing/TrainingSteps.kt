package testing

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.core.TrainingState2
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import com.jalrilia.tunturiroutes.ProgramStart
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** One 100 ms step of the main looper (and real time, for the app's timers), then [tick]. */
fun step(tick: () -> Unit = {}) {
    Thread.sleep(100)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    tick()
}

/**
 * The training that a tap opened: starts each activity that the tap and then each activity starts (the training's
 * splash, then the training), as Android would, until the training has started or [seconds] pass.
 */
fun followToTraining(seconds: Int = 30, tick: () -> Unit = {}): TrainingActivity? {
    val app = ApplicationProvider.getApplicationContext<Application>()
    var intent = shadowOf(app).nextStartedActivity
    var current: Activity? = null
    var training: TrainingActivity? = null
    repeat(seconds) {
        intent?.let { current = Robolectric.buildActivity(Class.forName(it.component!!.className).asSubclass(Activity::class.java), it).setup().get() }
        training = current as? TrainingActivity ?: training
        repeat(10) { step(tick) }
        if (training?.playManager?.state == TrainingState2.STARTED) return training
        intent = shadowOf(app).nextStartedActivity ?: current?.let { shadowOf(it).nextStartedActivity }
    }
    return training
}

/** Clicks the Compose node of [activity] that shows [text] (or its nearest clickable parent), then lets it run [seconds]. */
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
fun tapText(activity: Activity, text: String, seconds: Int = 5): Boolean {
    fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
    val node = ProgramStart.semanticsRoots(activity.window.decorView).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
        .firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
    val click = generateSequence(node) { it.parent }.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null } ?: return false
    click.config[SemanticsActions.OnClick].action!!.invoke()
    repeat(seconds * 10) { step { ProgramStart.semanticsRoots(activity.window.decorView).forEach { it.measureAndLayoutForTest() } } }
    return true
}
