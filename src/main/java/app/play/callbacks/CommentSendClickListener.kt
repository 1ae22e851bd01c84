/*
 * Handles the comment bar's send button in the training dialog. It hides the keyboard first. If
 * the typed text is not blank, it picks a DeleteRequest target type and ID from the play
 * controller's training mode and sets the request's URL path from that type. It then attaches the
 * observable and response handler, sends the request and clears the field. The binding is read
 * from a shared reference on each click, so that reference must hold the dialog binding before the
 * first click.
 */
package app.play.callbacks

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import api.callbacks.DeleteRequest
import api.callbacks.DeleteResponseHandler
import app.core.TrainingMode
import app.core2.AdsManager
import com.jalrilia.trainingapps.helper.databinding.TrainingDialogBinding
import java.util.concurrent.Callable
import kotlin.NoWhenBranchMatchedException
import kotlin.jvm.internal.Ref

/**
 * Send the comment entered in the dialog.
 *
 * Blank text is ignored. The request is built from the current play controller.
 */
class CommentSendClickListener(private val fragment: TrainingDialogFragment, private val bindingRef: Ref.ObjectRef<Any?>) : View.OnClickListener {
    override fun onClick(view: View) {
        val fragment = fragment

            val binding = bindingRef.element as TrainingDialogBinding





        // Hide keyboard.
        val imm = fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden before the blank check, so it closes even when nothing is sent.
        imm.hideSoftInputFromWindow(binding.root.windowToken, 0)

        // Send request.
        // Get video ID for the request.
        val videoID: Int

        // Define type of inputs for the request.
        val inputsType: DeleteRequest.TargetType
        val commentLayoutBinding = binding.commentSection
        if (!commentLayoutBinding.commentBar.commentEditText.text.toString().isBlank()) {
            val controller = fragment.controller
            // With no controller nothing is sent, but the field is still cleared below.
            if (controller != null) {
                val mode = controller.trainingMode
                inputsType = when (mode) {
                    // The coaching, and any other mode, falls to VIDEO_COACHING_ADDED.
                    TrainingMode.DISCOVERY, TrainingMode.CHALLENGE, TrainingMode.MULTI -> DeleteRequest.TargetType.VIDEO_ADDED
                    TrainingMode.MAP -> DeleteRequest.TargetType.GPS
                    TrainingMode.WORKOUT -> DeleteRequest.TargetType.WORKOUT
                    else -> DeleteRequest.TargetType.VIDEO_COACHING_ADDED
                }
                // Workout and map modes use the fragment's rank as the ID, or 0 when rank is null.
                // Every other mode reads the controller's video and throws if it is null.
                if(mode == TrainingMode.WORKOUT || mode == TrainingMode.MAP){
                    val ri = fragment.rank
                    videoID = ri ?: 0
                }
                else{
                    val v = controller.video!!

                    videoID = v.getId()
                }

                // Send the request.
                val deleteRequest = DeleteRequest(inputsType, videoID, commentLayoutBinding.commentBar.commentEditText.text.toString(), VideoCommentPrompter(controller, fragment))
                val targetId = deleteRequest.targetId
                // The branches follow the declaration order of DeleteRequest.TargetType.
                val path: String = when (deleteRequest.targetType.ordinal) {
                    0 -> "videos/$targetId/comments"
                    1 -> "videos/coaching/$targetId/comments"
                    2 -> "playlists/${deleteRequest.playlistId}/comments"
                    3 -> "activities/0/sessions/0/comments"
                    4 -> "workout/$targetId/comments"
                    5 -> "gpsOnly/$targetId/comments"
                    else -> throw NoWhenBranchMatchedException()
                }
                // The path is set before the method check. A DELETE request gets "/null" appended,
                // so "workout/7/comments" becomes "workout/7/comments/null".
                deleteRequest.path = path
                if (deleteRequest.requestMethod == AdsManager.RequestMethod.DELETE) {
                    deleteRequest.path = "$path/null"
                }
                deleteRequest.observable = fh.b_2(Callable { DeleteRequest.performRequest(deleteRequest) })
                // The observable and the handler are both attached before send(), which is the
                // last step.
                deleteRequest.responseHandler = DeleteResponseHandler(deleteRequest)
                deleteRequest.send()

            }
            // Clearing sits outside the controller check, so typed text is dropped even when no
            // request went out.
            commentLayoutBinding.commentBar.commentEditText.text.clear()
        }
    }

}
