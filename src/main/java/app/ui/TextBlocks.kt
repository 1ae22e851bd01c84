/*
 * Renders text in Compose with an optional "show more / show less" toggle, in two forms: plain
 * text, and HTML parsed with Html.fromHtml and converted into an AnnotatedString. The HTML path
 * carries over URL, foreground-colour and bold/italic spans, and opens tapped links through
 * LocalUriHandler. Both composables keep an expanded flag and the latest TextLayoutResult in
 * remembered state. The toggle depends on that layout result, so on the first composition it is
 * null and the toggle can only appear after the text's onTextLayout callback writes the result and
 * triggers recomposition.
 */
package app.ui

import android.graphics.Typeface
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Shows plain text clipped to maxLines and, when showToggle is true, adds a tappable label that
 * expands or collapses it; the caller's modifier goes on the inner Text, not on the surrounding
 * Column.
 */
@Composable
fun expandableText(
    modifier: Modifier = Modifier,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    text: String,
    color: Color = MaterialTheme.colorScheme.onSecondaryContainer,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    labels: ExpandLabels = ExpandLabels(
        expandLabel = stringResource(R.string.show_more),
        contractLabel = stringResource(R.string.show_less)
    ),
    showToggle: Boolean = false
) {
    // neverEqualPolicy makes every write count as a change and invalidate readers, even when the
    // written value equals the old one.
    var isExpanded by remember {
        mutableStateOf(false, neverEqualPolicy())
    }

    // Holds the most recent layout result so the toggle condition below can read
    // hasVisualOverflow; it stays null whenever showToggle is false.
    var shouldShowOverFlow by remember {
        mutableStateOf<TextLayoutResult?>(null, neverEqualPolicy())
    }

    // Picks the label from the current state, e.g. collapsed shows expandLabel and expanded shows
    // contractLabel.
    val expendLabel by rememberUpdatedState(
        newValue = if (isExpanded) labels.contractLabel else labels.expandLabel
    )

    Column(
        modifier = Modifier.wrapContentSize().animateContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The size change between collapsed and expanded line counts is animated with a
        // low-bouncy, low-stiffness spring on the Text, while the Column animates its own size as
        // well.
        Text(
            text = text,
            color = color,
            style = MaterialTheme.typography.bodyMedium,
            modifier = modifier.animateContentSize(
                animationSpec = spring(
                    dampingRatio = Spring.DampingRatioLowBouncy,
                    stiffness = Spring.StiffnessLow
                )
            ),
            // we only want maxLine to be effected if
            // Text isn't expanded currently
            maxLines = if (isExpanded) Int.MAX_VALUE else maxLines,
            onTextLayout = {
                onTextLayout?.invoke(it)
                if (showToggle) {
                    // Storing the result here is what makes the toggle appear once layout reports
                    // overflow.
                    shouldShowOverFlow = it
                }
            },
            overflow = overflow,
            softWrap = true,
        )

        // The toggle only appears when the text overflows or is already expanded
        if (showToggle && (shouldShowOverFlow?.hasVisualOverflow == true || isExpanded)) {
            // Example: with maxLines 3 and text needing 5 lines, hasVisualOverflow is true and the
            // expand label shows; after a tap maxLines becomes Int.MAX_VALUE, overflow disappears,
            // and isExpanded alone keeps the label visible as the contract label.
            Row(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(horizontal = 16.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = expendLabel,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.clickable {
                        // Flipping the flag recomposes both the Text's maxLines and the label
                        // text.
                        isExpanded = !isExpanded
                    }
                )
            }
        }
    }
}

/**
 * Parses text as HTML, shows it with link, colour, bold and italic styling, makes links open
 * through the platform URI handler when linksClickable is true, and offers the same
 * expand/collapse toggle as expandableText.
 */
@Composable
fun htmlText(
    modifier: Modifier = Modifier,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    text: String,
    color: Color = MaterialTheme.colorScheme.onSecondaryContainer,
    fontSize: TextUnit = 14.sp,
    textAlign: TextAlign = TextAlign.Start,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    /**
     * We have the ability to styles links using [HtmlTextStyle]
     */
    htmlStyle: HtmlTextStyle = LinkTextStyles.linkTextStyle(),
    labels: ExpandLabels = ExpandLabels(
        expandLabel = stringResource(R.string.show_more),
        contractLabel = stringResource(R.string.show_less)
    ),
    showToggle: Boolean = false,
    linksClickable: Boolean = true
) {
    // Read during composition because a CompositionLocal cannot be read inside the onClick lambda.
    val uriHandler = LocalUriHandler.current

    var isExpanded by remember {
        mutableStateOf(false, neverEqualPolicy())
    }

    // Kept as the state object itself rather than a delegate, so reads and writes go through
    // value.
    var shouldShowOverFlow = remember {
        mutableStateOf<TextLayoutResult?>(null, neverEqualPolicy())
    }

    // Captured from htmlStyle on first composition and kept by remember across recompositions.
    var linkStyle = remember {
        mutableStateOf(htmlStyle.linkTextStyle, neverEqualPolicy())
    }

    // API 24 and later use the two-argument overload with compact mode; older versions fall back
    // to the single-argument overload.
    val spanned: Spanned = if (Build.VERSION.SDK_INT >= 24) {
        Html.fromHtml(
            text,
            Html.FROM_HTML_MODE_COMPACT
        )
    } else {
        Html.fromHtml(text)
    }

    // Rebuilt on every composition; the plain text comes from spanned.toString(), so span start
    // and end offsets in spanned map one-to-one onto the AnnotatedString.
    val new = AnnotatedString.Builder().apply {
        append(spanned.toString())
        // Gets URLs
        spanned.getSpans(
            0, spanned.length, URLSpan::class.java
        ).forEach {
            val start = spanned.getSpanStart(it)
            val end = spanned.getSpanEnd(it)
            // The tag must match the one queried in onClick, or taps will find no URL.
            this.addStringAnnotation(
                tag = "url_tag",
                annotation = it.url,
                start = start,
                end = end
            )
            // Applies the remembered link style over the same range as the URL annotation.
            addStyle(linkStyle.value, start, end)
        }

        // Gets color
        spanned.getSpans(
            0, spanned.length,
            ForegroundColorSpan::class.java
        ).forEach {
            val start = spanned.getSpanStart(it)
            val end = spanned.getSpanEnd(it)
            // ForegroundColorSpan stores an ARGB int, which Color wraps directly.
            addStyle(
                SpanStyle(color = Color(it.foregroundColor)),
                start, end
            )
        }

        // Gets bold and italic styles
        spanned.getSpans(
            0, spanned.length,
            StyleSpan::class.java
        ).forEach {
            val start = spanned.getSpanStart(it)
            val end = spanned.getSpanEnd(it)
            // Only the three listed styles add a SpanStyle; any other style value adds nothing.
            when (it.style) {
                Typeface.BOLD -> addStyle(
                    SpanStyle(fontWeight = FontWeight.Bold),
                    start, end
                )
                Typeface.ITALIC -> addStyle(
                    SpanStyle(fontStyle = FontStyle.Italic),
                    start, end
                )
                Typeface.BOLD_ITALIC -> addStyle(
                    SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic),
                    start, end
                )
            }
        }
    }.toAnnotatedString()

    val expendLabel by rememberUpdatedState(
        newValue = if (isExpanded) labels.contractLabel else labels.expandLabel,
    )

    Column(
        modifier = Modifier.wrapContentSize().animateContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // ClickableText reports the character offset of a tap, which onClick maps back to a URL
        // annotation.
        ClickableText(
            text = new,
            style = TextStyle(
                color = color,
                fontSize = fontSize,
                textAlign = textAlign
            ),
            modifier = modifier.animateContentSize(
                animationSpec = spring(
                    dampingRatio = Spring.DampingRatioLowBouncy,
                    stiffness = Spring.StiffnessLow
                )
            ),
            softWrap = true,
            overflow = overflow,
            maxLines = if (isExpanded) Int.MAX_VALUE else maxLines,
            onTextLayout = {
                onTextLayout?.invoke(it)
                if (showToggle) {
                    // Same role as in expandableText: storing the layout result lets the toggle
                    // condition see overflow.
                    shouldShowOverFlow.value = it
                }
            },
            onClick = { offset ->
                if (linksClickable) {
                    // Querying the range offset..offset returns annotations covering the tapped
                    // character, e.g. a tap at 7 inside a link spanning 5..12 opens that link;
                    // taps outside any link find nothing and do nothing.
                    new.getStringAnnotations("url_tag", offset, offset)
                        .firstOrNull()?.let { string ->
                            uriHandler.openUri(string.item)
                        }
                }
            },
        )

        // The toggle only appears when the text overflows or is already expanded
        if (showToggle && (shouldShowOverFlow.value?.hasVisualOverflow == true ||
                isExpanded)
        ) {
            // Same toggle row as in expandableText, shown under the same overflow-or-expanded
            // condition.
            Row(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(horizontal = 16.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = expendLabel,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.clickable {
                        // Toggling here lifts or restores the maxLines limit on the ClickableText
                        // above.
                        isExpanded = !isExpanded
                    }
                )
            }
        }
    }
}
