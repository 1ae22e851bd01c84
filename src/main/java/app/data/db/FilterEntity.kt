/*
 * Immutable row stored by FilterDao: ids, a name, a sport, a content type, two nullable dates and
 * a nullable map of filter option state lists.
 */
package app.data.db

import com.jalrilia.ContentType
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.training.JalriliaSport
import java.util.Date

class FilterEntity(
    val id: Int,

    val name: String,

    val userCreatorId: Int?,

    val sport: JalriliaSport,

    val contentType: ContentType,

    val start: Date?,

    val update: Date?,

    val filters: Map<Int, List<FilterOptionState<*>>>?
)
