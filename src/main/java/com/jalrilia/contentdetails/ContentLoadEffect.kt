/*
 * Wraps the content load so that run asks the view model to load one item, passing the given
 * training state with its details removed.
 */
package com.jalrilia.contentdetails

import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.CoroutineScope

internal class ContentLoadEffect(
    private val model: ContentDetailsViewModel,
    private val content: JalriliaContent,
    private val id: Int,
    private val state: TrainingState?,
    private val user: UserObject?,
) {
    suspend fun run(scope: CoroutineScope) {
        // A null state is passed as null; otherwise only the copy made by copyWithoutDetails
        // reaches the model.
        model.loadContent(content, id, state?.copyWithoutDetails(), user)
    }
}
