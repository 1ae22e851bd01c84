package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper

/** Runs the older background services' results on the main thread. */
class ServiceHandler(val context: Context) : Handler(Looper.getMainLooper())
