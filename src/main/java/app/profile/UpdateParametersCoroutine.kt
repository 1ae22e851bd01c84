package app.profile

import app.network.RemoteRepository
import com.jalrilia.api.RemoteRepositoryException
import com.jalrilia.api.helper.model.me.ParametersModel
import Xh.f_2
import Xh.g_2
import Xh.h_2

class UpdateParametersCoroutine(
    private val owner: ProfileRepository,
    private val model: ParametersModel,
) {
    suspend fun invoke(scopeContext: g_2<Any?>) {
        val call = owner.profileService.updateParameters(model)
        val appConfig = owner.jalriliaContext2
        // Unlike the other profile requests, this one passes explicit params. Exception monitoring
        // follows the debug flag, and an unauthorized response clears the session.
        val params = RemoteRepository.RemoteRepositoryParams(
            log = 4,
            monitorException = appConfig.isDebug,
            clearSessionOnUnauthorizedResponse = true,
        )
        val flow: f_2<*> = RemoteRepository.requestFlow(
            owner, call, "updateParameters", null, RethrowHandler, params, 4
        )
        h_2.g(flow, scopeContext)
    }

    /**
     * Rethrows request errors unchanged rather than handling them.
     */
    object RethrowHandler : (RemoteRepositoryException) -> Nothing {
        override fun invoke(e: RemoteRepositoryException): Nothing {
            throw e
        }
    }
}
