/*
 * Binds a PlayerControlBinding directly to an inflated item_player view, with null as its first
 * argument, and checks view visibilities after its setters run. One test follows setRunning and
 * setEnabled. The other rebinds the row from a Player with isMe true to one with isMe false.
 */
package app.ui.binding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import race.data.Player
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A group ride's player row: running shows the row's figures and rank, enabled the back button. */
@RunWith(RobolectricTestRunner::class)
class PlayerRowRunningAndEnabledTest {
    @Test
    fun runningShowsTheFiguresAndEnabledTheBackButton() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The view is inflated with no parent, so it stays unattached.
        val binding = PlayerControlBinding(null, LayoutInflater.from(context).inflate(R.layout.item_player, null))
        binding.setRunning(true)
        assertEquals(View.VISIBLE, binding.rootLayout.visibility)
        assertEquals(View.GONE, binding.container.visibility)
        // A fresh running row shows 0 as its value text.
        assertEquals("0", binding.valueText.text.toString())
        assertEquals(View.GONE, binding.backButton.visibility)
        binding.setEnabled(true)
        assertEquals(View.VISIBLE, binding.backButton.visibility)
    }

    /** The row rebound from the local player to another shows the other player's distance again. */
    @Test
    fun anotherPlayerAfterTheLocalOneShowsTheDistance() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val binding = PlayerControlBinding(null, LayoutInflater.from(context).inflate(R.layout.item_player, null))
        // The local player hides the status text. The next Player must bring it back, so
        // setTrainingState has to set the visibility on every call, not only when hiding.
        binding.setTrainingState(Player(1, 1, "me", "", isMe = true, time = null))
        assertEquals(View.GONE, binding.statusText.visibility)
        binding.setTrainingState(Player(2, 2, "rider", "", isMe = false, time = null))
        assertEquals(View.VISIBLE, binding.statusText.visibility)
    }
}
