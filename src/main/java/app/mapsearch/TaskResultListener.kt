package app.mapsearch

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task

/**
 * One object serves as both task and listener: execute treats source as a Task and onSuccess
 * treats it as a function, so each path throws ClassCastException if source lacks that type.
 */
class TaskResultListener(val source: Any) : OnSuccessListener<Any?> {
    fun execute(): Any? {
        return (source as Task<*>).result
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(result: Any?) {
        (source as (Any?) -> Unit).invoke(result)
    }
}
