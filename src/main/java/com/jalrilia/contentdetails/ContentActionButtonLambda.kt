/*
 * Shows a show-all button that runs a ContentTypeClickAction built from the navigator, position
 * and content type.
 */
package com.jalrilia.contentdetails

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.jalrilia.ContentType
import app.contentdetails.ShowAllButton
import navigation.NavigationController

class ContentActionButtonLambda(
  private val navigator: NavigationController,
  private val position: Int,
  private val contentType: ContentType
) {
  /**
   * Remembered on all three keys, so recompositions reuse one action until a key changes.
   */
  @Composable operator fun invoke() = ShowAllButton(remember(navigator, position, contentType) { ContentTypeClickAction(navigator, position, contentType) })
}
