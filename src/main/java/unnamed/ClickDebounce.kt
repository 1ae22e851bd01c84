package unnamed

import android.os.SystemClock
import android.view.View

/** Runs [action] on a click, but not again for [intervalMs] after it (a double tap opens one screen). */
fun View.setClickListenerWithDebounce(intervalMs: Long = 600L, action: () -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= intervalMs) {
            last = now
            action()
        }
    }
}
