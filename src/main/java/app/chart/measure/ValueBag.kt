/*
 * A HashMap-backed PropertyStore in which setWidth stores under the key "tickX" and takeH reads
 * that entry and then removes it, so the value can be taken once.
 */
package app.chart.measure

class ValueBag : PropertyStore {
    val entries = HashMap<Any, Any>(8)

    override fun get(): Any? = throw NullPointerException()

    override fun setValue(key: Any, value: Any) {
        entries[key] = value
    }

    override fun containsKey(key: String) = entries.containsKey(key)

    override fun setWidth(value: Float) {
        setValue("tickX", value)
    }

    override fun lookup(key: String) = entries[key]

    fun takeH(): Any? {
        val result = entries["tickX"]
        entries.remove("tickX")
        return result
    }
}
