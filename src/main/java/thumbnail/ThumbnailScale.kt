package thumbnail

import com.jalrilia.ContentType

/**
 * How much a card's picture is enlarged inside its box, per content type. No type is enlarged:
 * every picture fills its box at scale 1.
 */
fun thumbnailScale(contentType: ContentType): Float = 1f
