/*
 * Holds pagination metadata that Gson fills from snake_case JSON keys; only total is readable from
 * outside, and toString prints every field.
 */
package app.metrics

import com.google.gson.annotations.SerializedName

data class PageMeta(
    @SerializedName(value = "current_page")
    private val currentPage: Int = 0,
    @SerializedName(value = "from")
    private val from: Int = 0,
    @SerializedName(value = "to")
    private val to: Int = 0,
    @SerializedName(value = "last_page")
    private val lastPage: Int = 0,
    @SerializedName(value = "per_page")
    private val perPage: String? = null,
    @SerializedName(value = "total")
    private val total: Int = 0
) {
    fun getTotal(): Int {
        return total
    }

    /**
     * The label says Meta rather than PageMeta.
     */
    override fun toString(): String {
        return "Meta(currentPage=$currentPage, from=$from, to=$to, lastPage=$lastPage, perPage=$perPage, total=$total)"
    }
}
