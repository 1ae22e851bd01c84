/*
 * Holds a static composition local of any type, defaulting to null.
 */
package app.init

import androidx.compose.runtime.staticCompositionLocalOf

internal object LazyHolder {

    val value = staticCompositionLocalOf<Any?> { null }
}
