/*
 * Captures a label and a value, and draws them through showStatRow.
 */
package me

import androidx.compose.runtime.Composable

class TextContentLambda(private val label: String, private val value: String) {
    @Composable
    operator fun invoke() {
        showStatRow(label, value)
    }
}
