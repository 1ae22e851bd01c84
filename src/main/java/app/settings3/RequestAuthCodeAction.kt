/*
 * Requests an auth code from the profile repository and hands a URL built from it to
 * AppUtils.openUri. Progress is reported through mutableStatusState: onStart sets Loading, catch
 * turns upstream failures into Error, and each emitted code sets Success before its URL is opened.
 */
package app.settings3

import android.content.Context
import app.core2.AppUtils
import app.profile.OAuthCodeRequest
import com.jalrilia.UiState
import com.jalrilia.api.helper.model.me.AuthCodeModel
import com.jalrilia.compose.screens.settings.SettingsViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import logging.AppLogger
import prefkeys.UrlConstants

class RequestAuthCodeAction(
    private val model: SettingsViewModel,
    private val context: Context
) : (suspend () -> Unit) {

    override suspend fun invoke() {
        val repository = model.profileRepository
        val request = OAuthCodeRequest(repository)
        // OAuthCodeRequest writes into an untyped collector, so this builder's collector is cast
        // to fit it. Each value it emits is treated as an AuthCodeModel.
        @Suppress("UNCHECKED_CAST")
        flow<AuthCodeModel> { request.collect(this as FlowCollector<Any?>) }
            .onStart {
                model.updateFlow(model.mutableStatusState, UiState.Loading)
            }
            .catch { throwable ->
                model.updateFlow(model.mutableStatusState, UiState.Error(throwable))
            }.collect(object : FlowCollector<AuthCodeModel> {

                // An exception thrown here is downstream of catch, so it propagates out of invoke
                // instead of becoming Error.
                override suspend fun emit(value: AuthCodeModel) {
                    model.updateFlow(model.mutableStatusState, UiState.Success(Unit))

                    val scheme = "https://"
                    val port = if (model.jalriliaContext.isDebug) "dashboard-staging.example" else "dashboard.example"
                    // The scheme, the host string (staging when debug) and the auth code fill the
                    // sharingUrl placeholders in that order.
                    val uri = java.lang.String.format(UrlConstants.sharingUrl, scheme, port, value.authCode)
                    // The auth code stays out of the log
                    AppLogger.logger.i("Url is $scheme$port")
                    AppUtils.openUri(context, uri)
                }
            })
    }
}
