package app

import app.core.TrainingMode
import com.jalrilia.ContentType

/**
 * The kind of content a training of this mode ([TrainingMode.value]) was ridden on: coaching and
 * workout videos, map modes, else [default].
 */
fun String.contentType(default: ContentType): ContentType = when (TrainingMode.fromValue(this)) {
    TrainingMode.COACHING -> ContentType.COACHING
    TrainingMode.WORKOUT -> ContentType.WORKOUT
    TrainingMode.MAP -> ContentType.MAP_MODE
    else -> default
}
