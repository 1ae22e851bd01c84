package content

import events.FilterEvent
import com.jalrilia.ContentType
import com.jalrilia.training.JalriliaSport

/**
 * The base of an item that a content section lists (a training, an event): each is made for a
 * sport, under a title, as a type of content; the subclasses keep these as their own fields.
 */
abstract class ContentBase(sport: JalriliaSport, title: String, contentType: ContentType) : FilterEvent()
