/*
 * Adapts a Kotlin lambda to OnSuccessListener, passing the task result through untyped.
 */
package app.play.listeners

import com.google.android.gms.tasks.OnSuccessListener

class SuccessCallbackAdapter(private val callback: (Any?) -> Unit) : OnSuccessListener<Any?> {
    override fun onSuccess(o: Any?) {
        callback(o)
    }
}
