/*
 * Singleton factory that builds an OldContentTvDetailsViewModel from an AppConfig and an
 * ApplicationStateHandler. Each call to create constructs a new instance, and @JvmStatic lets Java
 * call create on the class directly.
 */
package app.contentdetail

import app.core.AppConfig
import app.settings.ApplicationStateHandler
import app.viewmodel.ViewModelFactory
import com.jalrilia.compose.tv.contentdetail.OldContentTvDetailsViewModel

object OldContentTvDetailsViewModelFactory : ViewModelFactory<OldContentTvDetailsViewModel> {
    @JvmStatic
    fun create(
        jalriliaContext: AppConfig,
        applicationStateHandler: ApplicationStateHandler
    ): OldContentTvDetailsViewModel {
        return OldContentTvDetailsViewModel(jalriliaContext, applicationStateHandler)
    }
}
