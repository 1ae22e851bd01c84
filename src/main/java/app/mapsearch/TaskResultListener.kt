package app.mapsearch

/**
 * One object serves as both task and listener: execute treats source as q6.d_2 and onSuccess
 * treats it as a function, so each path throws ClassCastException if source lacks that type.
 */
class TaskResultListener(val source: Any) : p7.f_2<Any?>, r6.a_2.a_3<Any?> {
    override fun execute(): Any? {
        return (source as q6.d_2).I()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(result: Any?) {
        (source as (Any?) -> Unit).invoke(result)
    }
}
