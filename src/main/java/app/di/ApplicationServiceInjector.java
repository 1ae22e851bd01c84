package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.AppConfig;
import app.core.ApplicationMonitoring;
import app.core.AuthSessionStore;
import app.device2.DeviceIdentifierProvider;
import app.device2.DeviceRepository;
import dagger.hilt.internal.GeneratedComponent;
import app.network.DeviceRegistrationApi;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.Preconditions;

import com.jalrilia.tunturiroutes.TunturiInstanceIDService;

import download.ApplicationInjector;
import download.DownloadService;

/**
 * Injector implementation for the application services.
 */
public final class ApplicationServiceInjector implements ApplicationInjector, ServiceInjector, GeneratedComponent
{
	/**
	 * The application level component with shared dependencies.
	 */
	public final AppComponent appComponent;

	/**
	 * Creates the service injector tied to the app component.
	 *
	 * @param appComponent The application level component.
	 */
	public ApplicationServiceInjector(AppComponent appComponent)
	{
		this.appComponent = appComponent;
	}

	/**
	 * Injects download manager components into a download service.
	 *
	 * @param downloadService Service that should receive dependencies.
	 */
	@Override
	public void inject(DownloadService downloadService)
	{
		// Both fields come from app-level providers; whether they are shared instances depends on
		// how those providers are scoped.
		downloadService.downloadManager = appComponent.downloadManagerProvider.get();
		downloadService.notificationHelper = appComponent.downloadNotificationHelperProvider.get();
	}

	/**
	 * Injects required services into the instance ID listener service.
	 *
	 * @param instanceIDService Instance of the service that needs dependencies.
	 */
	@Override
	public void injectService(TunturiInstanceIDService instanceIDService)
	{
		// monitoringProvider and sessionProvider are each asked twice in this method; the field
		// and the repository get the same object only if those providers return a single instance.
		instanceIDService.applicationMonitoring = appComponent.monitoringProvider.get();
		instanceIDService.tokenManager = appComponent.userPreferencesProvider.get();
		ApplicationMonitoring monitoring = appComponent.monitoringProvider.get();
		AppConfig appConfig = appComponent.jalriliaContextProvider.get();
		AuthSessionStore sessionStore = appComponent.userPreferencesProvider.get();
		Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.contextModule);
		// The same context field is read and checked twice, once for the repository and once for
		// the preference helper.
		Preconditions.checkNotNullFromProvides(context);
		DeviceRegistrationApi registrationApi = appComponent.authApiProvider.get();
		Context preferencesContext = ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.contextModule);
		Preconditions.checkNotNullFromProvides(preferencesContext);
		SharedPreferences preferences = appComponent.sharedPreferencesProvider.get();
		// Mirrors ActivityComponentImpl.createSyncHelper inline; a change to DeviceRepository's or
		// DeviceIdentifierProvider's constructor must be made in both places.
		DeviceIdentifierProvider identifierProvider = new DeviceIdentifierProvider(
				preferencesContext,
				preferences
		);
		// Argument order must match the DeviceRepository constructor.
		instanceIDService.deviceRepository = new DeviceRepository(
				monitoring,
				appConfig,
				sessionStore,
				context,
				registrationApi,
				identifierProvider
		);
	}
}
