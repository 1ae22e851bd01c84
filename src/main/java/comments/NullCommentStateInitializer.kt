/*
 * Initializer for saveable comment state that starts as null.
 */
package comments

import androidx.compose.runtime.mutableStateOf

import com.jalrilia.comment.CommentsObject

val NullCommentStateInitializer = {
  mutableStateOf<CommentsObject?>(null)
}
