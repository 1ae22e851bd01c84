/*
 * Sends one in-app review request to the service held by the session's connection. The request
 * passes the session's package name, extras and a callback built from the session and completion
 * source. If that binder call throws RemoteException, the error is logged and the completion
 * source is failed instead.
 */
package review;

import android.os.RemoteException;
import android.util.Log;

import playcore.PlayCoreLogger;
import playcore.RemoteTask;
import playcore.ReviewService;

import tasks.CompletionSource;

/**
 * Asks the Play review service for an in-app review and reports a failed call to the completion source.
 */
public final class RequestReviewTask extends RemoteTask {
    public final EquipmentSession reviewHelper;
    public final CompletionSource taskCompletionSource;

    public RequestReviewTask(EquipmentSession reviewHelper, CompletionSource parentSource, CompletionSource taskCompletionSource) {
        super(parentSource);
        this.reviewHelper = reviewHelper;
        this.taskCompletionSource = taskCompletionSource;
    }

    @Override
    public final void execute() {
        CompletionSource taskCompletionSource = this.taskCompletionSource;
        EquipmentSession reviewHelper = this.reviewHelper;
        try {
            ((ReviewService) reviewHelper.connection.service).requestInAppReview(reviewHelper.packageName,
                    BrowseComposables.extras(), new com.google.android.play.core.review.c_2(reviewHelper, taskCompletionSource));
        } catch (RemoteException e) {
            PlayCoreLogger logger = EquipmentSession.logger;
            Object[] formatArgs = {reviewHelper.packageName};
            // Level 6 is Log.ERROR, and checking it first skips formatting the message when
            // PlayCore error logging is off.
            if (Log.isLoggable("PlayCore", 6)) {
                Log.e("PlayCore", PlayCoreLogger.format(logger.prefix, "error requesting in-app review for %s", formatArgs), e);
            }
            // The checked RemoteException is wrapped, so the completion source receives a
            // RuntimeException with it as the cause.
            taskCompletionSource.setException(new RuntimeException(e));
        }
    }
}
