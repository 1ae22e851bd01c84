package app.metrics

import d9.b_2

/**
 * perPage alone is a nullable String. Every other field defaults to 0.
 */
data class PageMeta(
    @b_2(value = "current_page")
    private val currentPage: Int = 0,
    @b_2(value = "from")
    private val from: Int = 0,
    @b_2(value = "to")
    private val to: Int = 0,
    @b_2(value = "last_page")
    private val lastPage: Int = 0,
    @b_2(value = "per_page")
    private val perPage: String? = null,
    @b_2(value = "total")
    private val total: Int = 0
) {
    /**
     * Only total has a getter. The other fields are seen only in toString.
     */
    fun getTotal(): Int {
        return total
    }

    override fun toString(): String {
        // The text names the class Meta, not PageMeta.
        return "Meta(currentPage=$currentPage, from=$from, to=$to, lastPage=$lastPage, perPage=$perPage, total=$total)"
    }
}
