package app.viewmodel3

import android.util.Log
import app.legacy.LegacyHolder
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Загрузчик данных профиля пользователя
 */
class ProfileLoader(private val viewModel: ProfileViewModel) {
    
    /**
     * Загрузить данные профиля
     */
    suspend fun load() = runCatching {
        // The network call and the thresholds LiveData update run on the IO dispatcher; the block
        // returns the response data.
        val thresholds = withContext(Dispatchers.IO) {
            val entity = LegacyHolder.apiV3Client.getMe()
            viewModel.thresholds.postValue(entity.data)
            entity.data
        }
        // A missing ftp or pma defaults to 125; the !! throws when data is null, and runCatching
        // passes that to onFailure.
        viewModel.ftp.postValue(thresholds!!.ftp ?: 125)
        viewModel.pma.postValue(thresholds!!.pma ?: 125)

        // postValue is asynchronous, so these reads may not yet show the new data.
        Log.d(
            "TAG", "viewModel ${viewModel.pma.value}:${viewModel.ftp.value}\n" +
                    "${viewModel.thresholds.value}"
        )
    }.onFailure {
        // Failures are only logged here; load returns the Result to the caller.
        when (it) {
            is IOException -> Log.e("c", "getMe ${it.message}")
            is HttpException -> Log.e("c", "getMe ${it.message}")
            else -> Log.e("c", "getMe ${it.message}")
        }
    }
}
