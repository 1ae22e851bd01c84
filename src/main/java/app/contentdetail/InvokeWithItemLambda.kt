package app.contentdetail

import app.quality.MediaFormat

/** Zero-arg lambda that forwards a stored item to onItemClick. */
class InvokeWithItemLambda(
    private val onItemClick: (MediaFormat) -> Unit,
    private val item: MediaFormat
) : () -> Unit {
    /**
     * The item is bound at construction, so every click reports that same item.
     */
    override fun invoke() {
        onItemClick(item)
    }
}
