/*
 * Workout holds one workout item that Gson fills from JSON, with each @SerializedName key mapped
 * to its property and every other property read from a key of the same name. Because every
 * constructor parameter has a default, Kotlin also generates a no-argument constructor, so keys
 * missing from the JSON keep these defaults. Nested intervals are parsed into IntervalData.
 * toContentState then copies the parsed values into a TrainingState.
 */
package com.jalrilia.content

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.jalrilia.ContentType
import com.jalrilia.JalriliaContentStatus
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.Difficulty
import com.jalrilia.training.JalriliaSport
import com.jalrilia.training.user.UserObject
import app.ContentTypeParser
import app.Descriptor
import workout.WorkoutMode
import java.io.Serializable
import java.util.ArrayList

@Keep
data class Workout(
    override var id: Int = 0,
    @SerializedName("type")
    override var type: String? = ContentType.WORKOUT.stringTemplate,

    override var name: String = "",
    override var description: String = "",
    var duration: Int = 0,
    val thumbnails: String? = null,

    @SerializedName("elevation_image_url")
    val chartUrl: String? = null,
    var sport: String =  "",
    @SerializedName("mode")
    val workoutMode: WorkoutMode? = null,
    @SerializedName("unit_speed_name")
    val unitSpeedName: String? = null,

    @SerializedName("difficulty_level")
    val difficultyLevel: Difficulty.Level? = null,

    val author: UserObject? = null,
    override var status: JalriliaContentStatus? = JalriliaContentStatus.PUBLIC,

    @SerializedName("comments_count")
    var commentsCount: Int = 0,

    @SerializedName("likes_count")
    var likesCount: Int = 0,

    @SerializedName("dislikes_count")
    val dislikesCount: Int? = null,

    val min: Float? = null,
    val max: Float? = null,
    val avg: Float? = null,

    @SerializedName("intervals")
    val intervalData: ArrayList<IntervalData>? = null,

    @SerializedName("access_type")
    var accessType: VideoObject.AccessType? = null,

    @SerializedName("activities_completed")
    val activitiesCompleted: Int? = null,

    @SerializedName("is_favorite")
    var isFavorite: Boolean = false,

    @SerializedName("completion_percent")
    var completionPercent: Int = 0,

    @SerializedName("has_liked")
    var hasLiked: Boolean = false,

    @SerializedName("has_disliked")
    val hasDisliked: Boolean? = false,

    @SerializedName("has_commented")
    var hasCommented: Boolean = false

) : Descriptor, Serializable {
    // IntervalData's fields are nullable and have no defaults, so any key absent from an
    // interval's JSON is left null. It implements Serializable so that a Workout holding intervals
    // can still be serialized as a whole.
    data class IntervalData(
        @SerializedName("id")
        var id: Int?,
        @SerializedName("name")
        var name: String?,
        @SerializedName("value")
        var value: Int?,
        @SerializedName("time")
        var time: Int?,
        @SerializedName("order")
        var order: Int?,
        @SerializedName("color")
        var color: String?,
        @SerializedName("score")
        var score: Int?,
        @SerializedName("optimal_cadence")
        var optimalCadence: Int?
    ) : Serializable

    // accessType on the result comes from the argument, which defaults to SUBSCRIPTION, not from
    // this object's accessType field. Distance and elevation are fixed at zero. Missing values are
    // replaced: a null activitiesCompleted gives 0L, a null status gives PUBLIC and a null avg
    // gives 0f. For example, completionPercent 75 becomes 75.0f, and activitiesCompleted 12
    // becomes 12L.
    fun toContentState(
        accessTypeContentState: VideoObject.AccessType = VideoObject.AccessType.SUBSCRIPTION
    ): TrainingState = TrainingState(
        id = this.id,
        sport = JalriliaSport.fromValue(this.sport),
        contentType = ContentTypeParser.parseContentType(type, ContentType.WORKOUT),
        title = this.name,
        thumbnail = this.thumbnails,
        chartUrl = this.chartUrl,
        duration = this.duration,
        distance = 0,
        workoutMode = this.workoutMode,
        author = this.author,
        elevation = 0f,
        isFavorite = this.isFavorite,
        description = this.description,
        difficultyLevel = this.difficultyLevel,
        completionPercent = this.completionPercent.toFloat(),
        likesCount = this.likesCount,
        sessionFinishedCount = this.activitiesCompleted?.toLong() ?: 0L,
        intervalData = this.intervalData,
        modeText = this.workoutMode?.name,
        status = this.status ?: JalriliaContentStatus.PUBLIC,
        avg = this.avg?.toFloat() ?: 0f,
        accessType = accessTypeContentState
    )
}
