package errorhandling

import android.content.Context
import app.data.db.ActivityRecord
import com.jalrilia.api.helper.retrofit.repositories.ActivitiesRepository
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import logging.AppLogger
import retrofit2.HttpException

/**
 * Catches what the upload of an activity throws: the failure is logged and recorded, and the
 * listener hears the HTTP status of a refused upload, or -1 when none was received.
 */
class PostActivityErrorHandler(
    private val repository: ActivitiesRepository,
    private val context: Context,
    private val activity: ActivityRecord,
    private val listener: ActivitiesRepository.PostActivityListener?
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        AppLogger.logger.error(exception)
        FirebaseCrashlytics.getInstance().recordException(exception)
        listener?.onError((exception as? HttpException)?.code() ?: -1)
    }
}
