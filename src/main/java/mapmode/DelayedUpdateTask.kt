package mapmode

import android.app.Activity
import java.util.TimerTask

/** Met à jour la carte OSM sur le thread UI après le délai d'initialisation du tracé. */
internal class DelayedUpdateTask(private val fragment: MapModeFragment) : TimerTask() { override fun run() { val f = fragment
                    // Runs on the timer thread, so centering is posted to the UI thread. It is
                    // skipped once detached.
                    if (f.context != null) {
                        (f.context as Activity).runOnUiThread(MapCenterRunnable(f))
                    }
                } }
