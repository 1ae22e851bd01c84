package mapmode

import android.app.Activity
import app.play.callbacks.MapActionTask
import java.util.TimerTask

/** Lance le rafraîchissement de la carte Google sur le thread UI après le tracé. */
internal class MapRefreshTask(private val fragment: MapModeFragment) : TimerTask() { override fun run() { val f = fragment
                    // Runs on the timer thread. It is skipped if the fragment is detached or the
                    // bounds are not built yet.
                    val ctx = f.context
                    if (ctx != null && f.boundsBuilder != null) {
                        (ctx as Activity).runOnUiThread(MapActionTask(f, 1))
                    }
                } }
