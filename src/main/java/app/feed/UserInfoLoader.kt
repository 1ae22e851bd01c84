package app.feed

import Xh.g_2
import Xh.h_2
import app.network.requestFlow

class UserInfoLoader(
    private val client: UserRepository,
) {
    suspend fun fetch(scope: g_2<ResponseResult<UserInfoResponse>>) {
        val userService = client.userService
        // The error handler only rethrows the exception it receives, so no fallback value is
        // supplied here.
        val flow = client.requestFlow(userService.getMe(), "getUserInfo", onError = { e -> throw e })
        h_2.g(flow, scope)
    }
}
