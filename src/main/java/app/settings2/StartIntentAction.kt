package app.settings2

import android.content.Intent

/**
 * Click action that hands [intentToStart] to [onStart].
 */
class StartIntentAction(private val onStart: (Intent) -> Unit, private val intentToStart: Intent) : () -> Unit {
    override fun invoke() {
        // Every click hands over the same Intent instance held since construction.
        onStart.invoke(intentToStart)
    }
}
