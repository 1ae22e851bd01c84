/*
 * Initializer for saveable comment state that starts with an empty CommentsObject, not null.
 */
package comments

import androidx.compose.runtime.mutableStateOf

import com.jalrilia.comment.CommentsObject

val CommentStateInitializer = {
  mutableStateOf<CommentsObject?>(CommentsObject())
}
