package app.network

/**
 * An error reply of the backend: the (mapped) status [code], its message and the details it sent.
 */
data class JalriliaApiError(
    val code: Int,
    val message: String,
    val details: Any?
)
