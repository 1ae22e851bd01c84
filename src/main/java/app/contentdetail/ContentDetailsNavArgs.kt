/*
 * Bundles the fields that describe one content item, such as author, duration, distance,
 * elevation, image URLs, sport and country, as one data class; description is the only nullable
 * field.
 */
package app.contentdetail

import com.jalrilia.common.Country
import com.jalrilia.training.JalriliaSport
import com.jalrilia.training.user.UserObject

data class ContentDetailsNavArgs
(
    val contentId: Int,
    val hashId: String,
    val author: UserObject,
    val duration: Int,
    val distance: Int,
    val elevation: Float,
    val averageSpeed: Float,
    val estimatedCalories: Int,
    val thumbnailUrl: String,
    val mapImageUrl: String,
    val description: String?,
    val sessionCount: Long,

    val title: String,
    val sport: JalriliaSport,
    val country: Country,
    val jalriliaContentKey: String
)
