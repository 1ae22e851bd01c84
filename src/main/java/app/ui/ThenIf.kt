package app.ui

import androidx.compose.ui.Modifier

/**
 * [block] applied to this modifier when [condition] holds; this modifier unchanged otherwise.
 */
fun Modifier.thenIf(condition: Boolean, block: (Modifier) -> Modifier): Modifier =
    if (condition) block(this) else this
