package app.profile

import app.network.AccountApi
import app.upload.createImagePart
import com.jalrilia.Resource
import com.jalrilia.UiState
import com.skydoves.sandwich.getOrThrow
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Sends a picked avatar image to the account service (me/avatar). The request runs in [scope]
 * (the view model's), so it is not tied to the collector; a failed reply is thrown to the
 * collector, a done one gives Success with the uploaded [File].
 */
class AvatarUploader(private val profileApi: AccountApi) {
    fun uploadAvatar(scope: CoroutineScope, file: File): Flow<UiState<File>> = flow {
        scope.async { profileApi.uploadAvatar(file.createImagePart("avatar")).getOrThrow() }.await()
        emit(Resource.Success(file))
    }
}
