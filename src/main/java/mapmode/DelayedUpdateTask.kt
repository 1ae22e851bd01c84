package mapmode

import android.app.Activity
import java.util.TimerTask

/** Met à jour la carte OSM sur le thread UI après le délai d'initialisation du tracé. */
internal class DelayedUpdateTask(private val fragment: MapModeFragment) : TimerTask() { override fun run() { val f = fragment
                    // Runs on the timer thread, so centering is posted to the UI thread. It is
                    // skipped once detached.
                    val ctx = f.context
                    if (ctx != null) {
                        (ctx as Activity).runOnUiThread(MapCenterRunnable(f))
                    }
                } }
