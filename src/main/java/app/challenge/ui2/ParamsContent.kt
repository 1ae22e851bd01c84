/*
 * Forwards its arguments to IconLabel, passing textId before title.
 */
package app.challenge.ui2

import androidx.compose.runtime.Composable

@Composable
fun ParamsContent(imageId: Int, title: String, textId: Long) {
  IconLabel(imageId, textId, title)
}
