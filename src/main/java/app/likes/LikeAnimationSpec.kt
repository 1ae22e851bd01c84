/*
 * Builds the like button's content transition, which fades new content in while the old content
 * fades out.
 */
package app.likes

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith

val LikeAnimationSpec: AnimatedContentTransitionScope<Boolean>.() -> ContentTransform = {
    fadeIn() togetherWith
            fadeOut()
}
