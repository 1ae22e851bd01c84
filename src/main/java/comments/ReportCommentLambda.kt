/*
 * Reports a comment by launching TrainingLauncher.shareContent in the given scope. It passes the
 * author's id and name, the comment id, the REPORT_COMMENT kind, a URL template and the current
 * user's name.
 */
package comments

import android.content.Context
import com.jalrilia.comment.CommentsObject
import com.jalrilia.contentdetails.TrainingLauncher
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.core.Reports as Report

class ReportCommentLambda(
    private val scope: CoroutineScope,
    private val context: Context,
    private val user: UserObject?,
) : (CommentsObject) -> Unit {
    override fun invoke(comment: CommentsObject) {
        scope.launch {
            // A comment with no user, or a user with no id, is reported under author id "0".
            TrainingLauncher.shareContent(
                context,
                (comment.user?.id ?: 0).toString(),
                (comment.id ),
                comment.user?.username.toString(),
                Report.ReportKind.REPORT_COMMENT,
                "https://dashboard.service.example/fr/users/%1\$s",
                user?.username ?: "",
            )
        }
    }
}
