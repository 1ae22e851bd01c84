/*
 * Renders a full-screen popup that explains usage access, and its visibility is controlled
 * entirely by the caller. When visible, the popup holds a box filled with the dialog background
 * colour and a width-capped scrolling column. The column shows an image, an uppercase italic
 * title, an explanatory line and an HTML help text with styled links, and a continue button is
 * placed at the bottom. The button only invokes onDismiss, and the popup disappears on the next
 * composition in which the caller passes isVisible as false.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import app.ui.PrimaryButton
import app.ui.htmlText
import app.ui.TextLines
import app.ui.rememberLinkStyle
import app.ui.theme.AppTheme
import app.ui.theme.ColorPalette
import image.RemoteImage
import layout.CenterInViewport

/**
 * isVisible defaults to false, so a call that passes only onDismiss draws nothing.
 */
@Composable
fun showDialog(
    isVisible: Boolean = false,
    onDismiss: () -> Unit
) {
    val localContext = LocalContext.current
    val backgroundColor = AppTheme.extendedColors.dialogBackground
    // Reading isVisible through rememberUpdatedState gives the current parameter value on each
    // recomposition. The check below removes the Popup from composition as soon as that value
    // turns false.
    val visible by rememberUpdatedState(isVisible)
    if (visible) {
        Popup {
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .background(backgroundColor, RectangleShape)
                    .fillMaxSize()
            ) {
                // The content is handed a maximum width of 400, so on wide screens it does not
                // stretch edge to edge.
                CenterInViewport(maxWidth = 400) {
                    // The 80 dp bottom padding keeps the end of the scrolled text clear of the
                    // continue button, which is aligned to the bottom with its own 33 dp margin.
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(start = 16.dp,
                                top = 33.dp,
                                end = 16.dp,
                                bottom = 80.dp)
                            .verticalScroll(rememberScrollState())
                    ) {
                        val num = R.drawable.ic_chad_home

                        // The image sits 92 dp below the column's 33 dp top padding and is
                        // stretched to the full column width.
                        RemoteImage(
                            num,
                            null,
                            Modifier.padding(top = 92.dp)
                                .fillMaxWidth()
                        )
                        Spacer(modifier = Modifier.height(19.dp))
                        val resId = R.string.key_enable_usage
                        // Kotlin's uppercase() is locale-invariant, so the title's casing does not
                        // follow locale-specific rules of the device language.
                        val title = stringResource(resId).uppercase()
                        Text(
                            text = title,
                            fontStyle = FontStyle.Italic,
                            style = MaterialTheme.typography.displaySmall,
                            textAlign = TextAlign.Center,
                        )
                        Spacer(modifier = Modifier.height(32.dp))
                        TextLines.showTextLine(text = R.string.key_grant_usage)
                        Spacer(modifier = Modifier.height(16.dp))
                        val keyPressBackAfter = stringResource(R.string.key_usage_help)
                        val color = ColorPalette.swatch24
                        // The help string is rendered as HTML. Its links are styled with the
                        // highlight colour through rememberLinkStyle, while the surrounding text
                        // uses swatch24.
                        htmlText(
                            text = keyPressBackAfter,
                            textColor = color,
                            textAlign = TextAlign.Center,
                            linkStyle = rememberLinkStyle(SpanStyle(color = ColorPalette.highlight)),
                        )
                    }
                    // Pressing continue only reports the dismissal. Hiding the popup is left to
                    // the caller, which must pass isVisible as false.
                    PrimaryButton(
                        modifier = Modifier
                            .padding(start = 16.dp, end = 16.dp, bottom = 33.dp)
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth(),
                        text = stringResource(R.string.key_continue),
                        onClick = { onDismiss() }
                    )
                }
            }
        }
    }
}
