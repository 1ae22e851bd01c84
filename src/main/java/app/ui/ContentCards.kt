/*
 * Builds two Compose views for a content category: a fixed-size clickable card with an icon, a
 * badge, a label and a description, and a rounded heading box with the label, a display name and
 * an optional action button. Both views take their label from categoryHeaderLabel, which prefers
 * the category's label resource to the content type's. Each resource-based string follows one
 * pattern: the resource text is read, lowercased, and passed back as the format argument of the
 * same resource. ContentCards exposes both views under shorter call names.
 */
package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.theme.ColorPalette
import com.jalrilia.ContentType
import com.jalrilia.R
import com.jalrilia.training.JalriliaContentCategory

/**
 * Lays out a column sized width by height dp. With the defaults of 320 by 200 and 32dp padding on
 * every side, 256 by 136 dp is left for the icon and the two texts.
 */
@Composable
fun CategoryContentCard(
    contentType: ContentType,
    category: JalriliaContentCategory? = null,
    title: String? = null,
    width: Float = 320f,
    height: Float = 200f,
    onClick: (() -> Unit)? = null,
) {
    Column(
        modifier = Modifier
            .width(width.dp)
            .height(height.dp)
            .padding(32.dp)
            .fillMaxWidth()
            .clickable { onClick?.invoke() },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 72dp box is wider than the 64dp icon, so the 28dp badge aligned to its bottom end
        // overlaps the icon's corner.
        Box(
            modifier = Modifier
                .size(72.dp)
        ) {
            // Every content type uses the same content description string; only the painter comes
            // from the type.
            Image(
                painter = painterResource(contentType.iconRes),
                contentDescription = stringResource(R.string.ic_round_fist),
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .width(64.dp),
                colorFilter = ColorFilter.tint(ColorPalette.swatch40)
            )

            // Falls back to a generic badge when the category has no icon
            category?.iconRes?.let {
                // Clipping before the background gives a circular backdrop, and the 4dp padding
                // after it leaves a 20dp square for the tinted icon inside the 28dp badge.
                Image(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier = Modifier
                        .size(28.dp)
                        .align(Alignment.BottomEnd)
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.background)
                        .padding(4.dp),
                    colorFilter = ColorFilter.tint(ColorPalette.swatch40)
                )
            } ?: Image(
                painter = painterResource(R.drawable.ic_shield),
                contentDescription = null,
                modifier = Modifier
                    .size(28.dp)
                    .align(Alignment.BottomEnd)
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.background)
                    .padding(4.dp),
                colorFilter = ColorFilter.tint(ColorPalette.swatch40)
            )
        }

        val label = categoryHeaderLabel(contentType, category)

        Text(
            text = label,
            modifier = Modifier
                .padding(8.dp),
            color = ColorPalette.swatch29,
            textAlign = TextAlign.Center,
            maxLines = 2,
            style = MaterialTheme.typography.titleMedium,
        )

        // The description prefers the category's formatted description resource, then title, then
        // an empty string.
        Text(
            text = category?.descriptionRes?.let {
                // The inner lambda's parameter shadows the outer category and holds the lowercased
                // resource text used as the format argument.
                stringResource(it).lowercase().let { category ->
                    stringResource(it, category)
                }
            } ?: title ?: "",
            modifier = Modifier
                .width(224.dp)
                .padding(8.dp),
            color = ColorPalette.swatch29,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Draws a rounded secondary-container box inset by 16dp of outer padding; title is used only as
 * the fallback label of the action button.
 */
@Composable
fun ExerciseHeading(
    contentType: ContentType,
    displayName: String? = null,
    category: JalriliaContentCategory? = null,
    title: String? = null,
    width: Float = 320f,
    height: Float = 200f,
    onClick: (() -> Unit)? = null
) {
    Box (
        modifier = Modifier.padding(16.dp)
    ) {
        Column(
            modifier = Modifier
                .background(
                    MaterialTheme.colorScheme.secondaryContainer,
                    RoundedCornerShape(8.dp)
                )
                .width(width.dp)
                .height(height.dp)
                .padding(32.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Kotlin string concatenation turns a null displayName into the literal text null at
            // the end of the heading.
            Text(
                text = categoryHeaderLabel(contentType, category) + " " + stringResource(R.string.at)+ " " + displayName,
                modifier = Modifier
                    .padding(8.dp),
                color = ColorPalette.swatch29,
                textAlign = TextAlign.Center,
                maxLines = 3,
                style = MaterialTheme.typography.bodyMedium
            )

            // The button is composed only when onClick is given, and its click runs that callback.
            onClick?.let {
                OutlinedButton(
                    modifier = Modifier
                        .fillMaxWidth(),
                    label = category?.actionLabelRes?.let {
                        // The button label follows the same order of resource, then title, then
                        // empty string as the card description, but reads the category's action
                        // label resource.
                        stringResource(it).lowercase().let { label ->
                            stringResource(it, label)
                        }
                    } ?: title ?: "",
                    shape = RoundedCornerShape(8.dp),
                    color = ColorPalette.accent,
                    borderColor = ColorPalette.accent,
                    onClick = {
                        it()
                    },
                )
            }
        }
    }
}

/**
 * Marked Composable because stringResource can only be called during composition.
 */
@Composable
fun categoryHeaderLabel(
    contentType: ContentType, category: JalriliaContentCategory?,
): String {
    // With a null category, or one without labelRes, the content type's labelRes is used; if that
    // is null too, the label is empty.
    val id = category?.labelRes ?: contentType.labelRes ?: return ""
    // The resource is loaded twice: first as plain text to lowercase, then formatted with that
    // lowercased text as its argument.
    return stringResource(id).lowercase().let { stringResource(id, it) }
}

/** The category card and header under the names that the content lists call them by. */
object ContentCards {
    /** [CategoryContentCard]: the card of an empty or placeholder category; [text] is its description. */
    @Composable
    fun contentCard(contentType: ContentType, category: JalriliaContentCategory? = null, text: String? = null) =
        CategoryContentCard(contentType, category, text)

    /** [ExerciseHeading]: the category's label at [url], with an action button when [onUploadClick] is given. */
    @Composable
    fun contentHeader(
        contentType: ContentType,
        url: String,
        category: JalriliaContentCategory?,
        onUploadClick: (() -> Unit)? = null,
    ) = ExerciseHeading(contentType, url, category, onClick = onUploadClick)
}
