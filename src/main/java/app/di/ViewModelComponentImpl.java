package app.di;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.device2.DeviceIdentifierProvider;
import app.device2.DeviceRepository;
import app.discovery.VideoRepository;
import app.feed.UserRepository;
import app.playlist.PlaylistRepository;
import app.resources.SettingsRepository;
import app.sensor.CurrentProfileStore;
import app.subscription.SubscriptionRepository;
import app.ui.model.BrowseMapper;
import app.ui.theme.AppTheme;
import com.google.common.collect.ImmutableMap;
import com.jalrilia.MainViewModel;
import com.jalrilia.browse.BrowseViewModel;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.Preconditions;
import equipment.EquipmentManager;
import com.jalrilia.compose.screens.settings.screens.language.SettingsLanguageViewModel;
import com.jalrilia.filter.FilterViewModel;
import com.jalrilia.trainingapps.helper.fragment.ProfileFamilyOfferViewModel;

import java.util.Map;

import javax.inject.Provider;

/**
 * The view model component: builds each view model that the activity component names
 * (ActivityComponentImpl.getViewModelKeys) from the application component's providers, keyed by
 * the view model's class name.
 */
public final class ViewModelComponentImpl extends ViewModelHolderBase
{
	public final AppComponent appComponent;
	public final RetainedComponent retainedComponent;
	public final SavedStateHandle savedStateHandle;

	public ViewModelComponentImpl(AppComponent appComponent, RetainedComponent retainedComponent, SavedStateHandle savedStateHandle)
	{
		this.appComponent = appComponent;
		this.retainedComponent = retainedComponent;
		this.savedStateHandle = savedStateHandle;
	}

	@Override
	public Map<String, Provider<ViewModel>> getHiltViewModelMap()
	{
		// A new view model on each get(): the view model store keeps the one it is asked for.
		return ImmutableMap.<String, Provider<ViewModel>>builder()
				.put("com.jalrilia.MainViewModel", this::mainViewModel)
				.put("com.jalrilia.browse.BrowseViewModel", this::browseViewModel)
				.put("com.jalrilia.filter.FilterViewModel",
				() -> new FilterViewModel(appComponent.filterRepositoryProvider.get()))
				.put("com.jalrilia.compose.screens.settings.screens.language.SettingsLanguageViewModel",
				() -> new SettingsLanguageViewModel(appComponent.applicationSettingsStoreProvider.get()))
				.put("com.jalrilia.trainingapps.helper.fragment.ProfileFamilyOfferViewModel",
				() -> new ProfileFamilyOfferViewModel(appComponent.sharedPreferencesProvider.get()))
				.build();
	}

	public MainViewModel mainViewModel()
	{
		return new MainViewModel(
				appComponent.jalriliaContextProvider.get(),
				appComponent.userPreferencesProvider.get(),
				appComponent.monitoringProvider.get(),
				appComponent.applicationSettingsStoreProvider.get(),
				appComponent.onboardingSettingsStoreProvider.get(),
				appComponent.eventTrackerProvider.get(),
				userRepository(),
				appComponent.profileRepositoryProvider.get(),
				subscriptionRepository(),
				appComponent.applicationModuleProvider.get(),
				deviceRepository(),
				appComponent.equipmentRepositoryProvider.get(),
				currentProfileStore(),
				appComponent.downloadTrackerProvider.get(),
				appComponent.advertisementFeatureProvider.get(),
				appComponent.authenticationControllerProvider.get(),
				deviceIdentifierProvider(),
				AppComponent.profileDao(appComponent),
				appComponent.sharedPreferencesProvider.get(),
				EquipmentManager.getInstance()
		);
	}

	public BrowseViewModel browseViewModel()
	{
		return new BrowseViewModel(
				appComponent.jalriliaContextProvider.get(),
				appComponent.eventTrackerProvider.get(),
				appComponent.filterRepositoryProvider.get(),
				new VideoRepository(
						appComponent.monitoringProvider.get(),
						appComponent.jalriliaContextProvider.get(),
						appComponent.userPreferencesProvider.get(),
						appComponent.scenicVideoServiceProvider.get(),
						appComponent.coachingApiProvider.get(),
						appComponent.restClientProvider.get().create(app.mapmode.api.MapModeApi.class),
						appComponent.workoutApiProvider.get()
				),
				appComponent.workoutRepositoryProvider.get(),
				appComponent.mapRepositoryProvider.get(),
				userRepository(),
				new PlaylistRepository(
						appComponent.monitoringProvider.get(),
						appComponent.jalriliaContextProvider.get(),
						appComponent.userPreferencesProvider.get(),
						appComponent.playlistServiceProvider.get()
				),
				appComponent.favoriteRepositoryProvider.get(),
				new BrowseMapper(),
				AppTheme.INSTANCE,
				new SettingsRepository(context(), appComponent.sharedPreferencesProvider.get(), appComponent.monitoringProvider.get()),
				currentProfileStore(),
				appComponent.applicationSettingsStoreProvider.get(),
				appComponent.unitPreferencesProvider.get(),
				appComponent.sharedPreferencesProvider.get(),
				EquipmentManager.getInstance()
		);
	}

	public Context context()
	{
		Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.contextModule);
		Preconditions.checkNotNullFromProvides(context);
		return context;
	}

	public DeviceIdentifierProvider deviceIdentifierProvider()
	{
		return new DeviceIdentifierProvider(context(), appComponent.sharedPreferencesProvider.get());
	}

	public UserRepository userRepository()
	{
		return new UserRepository(
				appComponent.catalogApiProvider.get(),
				appComponent.monitoringProvider.get(),
				appComponent.jalriliaContextProvider.get(),
				appComponent.userPreferencesProvider.get(),
				appComponent.eventTrackerProvider.get(),
				deviceIdentifierProvider()
		);
	}

	public SubscriptionRepository subscriptionRepository()
	{
		return new SubscriptionRepository(
				appComponent.subscriptionApiProvider.get(),
				appComponent.monitoringProvider.get(),
				appComponent.jalriliaContextProvider.get(),
				appComponent.userPreferencesProvider.get(),
				deviceIdentifierProvider(),
				appComponent.eventTrackerProvider.get()
		);
	}

	public DeviceRepository deviceRepository()
	{
		return new DeviceRepository(
				appComponent.monitoringProvider.get(),
				appComponent.jalriliaContextProvider.get(),
				appComponent.userPreferencesProvider.get(),
				context(),
				appComponent.authApiProvider.get(),
				deviceIdentifierProvider()
		);
	}

	public CurrentProfileStore currentProfileStore()
	{
		return new CurrentProfileStore(
				appComponent.sharedPreferencesProvider.get(),
				AppComponent.profileDao(appComponent),
				AppComponent.equipmentDao(appComponent)
		);
	}

	@Override
	public Map<String, Object> getHiltViewModelAssistedMap()
	{
		return ImmutableMap.of();
	}
}
