/*
 * Holds one SpanStyle for link text; as a data class, instances compare by value.
 */
package app.ui

import androidx.compose.ui.text.SpanStyle

data class HtmlTextStyle(
                          val linkTextStyle: SpanStyle,
                          )
