/*
 * Each call creates a new mutable state that holds MediaKind.VIDEO, uses structural equality and
 * is typed only as Any.
 */
package app.contentdetail

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import app.drawer.MediaKind

internal object VideoTypeSupplier : () -> Any {
    override fun invoke(): Any = mutableStateOf(MediaKind.VIDEO, structuralEqualityPolicy())
}
