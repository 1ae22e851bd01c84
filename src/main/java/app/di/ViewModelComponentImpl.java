/*
 * Supplies view models by class-name key. getHiltViewModelMap maps each fully qualified view model
 * name to a provider whose get() builds a new instance. Constructor arguments come from the
 * application component's providers and from the factory methods below, and each factory call
 * constructs a new repository or helper, so the view models built here never share those objects.
 * mainViewModel also hands over an equipment manager that it has initialised and told to connect.
 * The assisted map is empty, so no key needs assisted construction.
 */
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
	/**
	 * Source of every provider and DAO accessor read below. Its providers are only asked for
	 * values when a map provider or factory method runs, not when this component is created.
	 */
	public final AppComponent appComponent;
	public final RetainedComponent retainedComponent;
	/**
	 * Only the provider under the MultiplayerDetailsViewModel key passes this handle on. All other
	 * view models are built without it.
	 */
	public final SavedStateHandle savedStateHandle;

	/**
	 * Only stores its three arguments. No view model or repository exists until a map provider's
	 * get() or a factory method is called.
	 */
	public ViewModelComponentImpl(AppComponent appComponent, RetainedComponent retainedComponent, SavedStateHandle savedStateHandle)
	{
		this.appComponent = appComponent;
		this.retainedComponent = retainedComponent;
		this.savedStateHandle = savedStateHandle;
	}

	/**
	 * Each call builds a new ImmutableMap whose lambdas and method references capture this
	 * component. Guava's builder throws IllegalArgumentException from build() when a key is put
	 * twice, so a new entry needs a name not yet listed. The string is the whole lookup and must
	 * equal the view model's fully qualified class name exactly: a misspelt key leaves that view
	 * model with no provider. Main and Browse go through the factory methods below by method
	 * reference; every other entry constructs its view model inline.
	 */
	@Override
	public Map<String, Provider<ViewModel>> getHiltViewModelMap()
	{
		// A new view model on each get(): the view model store keeps the one it is asked for.
		return ImmutableMap.<String, Provider<ViewModel>>builder()
				.put("com.jalrilia.MainViewModel", this::mainViewModel)
				.put("com.jalrilia.browse.BrowseViewModel", this::browseViewModel)
				.put("com.jalrilia.trainingLog.TrainingLogViewModel",
				() -> new com.jalrilia.trainingLog.TrainingLogViewModel(appComponent.jalriliaContextProvider.get(), appComponent.eventTrackerProvider.get(),
						activitiesRepository2(), rankRepository(), userRepository()))
				.put("com.jalrilia.filter.FilterViewModel",
				() -> new FilterViewModel(appComponent.filterRepositoryProvider.get()))
				.put("com.jalrilia.compose.screens.settings.screens.language.SettingsLanguageViewModel",
				() -> new SettingsLanguageViewModel(appComponent.applicationSettingsStoreProvider.get()))
				.put("com.jalrilia.trainingapps.helper.fragment.ProfileFamilyOfferViewModel",
				() -> new ProfileFamilyOfferViewModel(appComponent.sharedPreferencesProvider.get()))
				// The other view models that the activity component names (getViewModelKeys) and the screens
				// take with hiltViewModel(), built from the same providers.
				.put("com.jalrilia.compose.screens.settings.screens.equipmentManagement.AdditionalSensorHelperViewModel", () -> new com.jalrilia.compose.screens.settings.screens.equipmentManagement.AdditionalSensorHelperViewModel(
						appComponent.jalriliaContextProvider.get(),
						appComponent.eventTrackerProvider.get(),
						appComponent.monitoringProvider.get(),
						appComponent.equipmentRepositoryProvider.get(),
						appComponent.sharedPreferencesProvider.get(),
						EquipmentManager.getInstance(),
						AppComponent.profileDao(appComponent),
						AppComponent.equipmentDao(appComponent)))
				.put("com.jalrilia.compose.screens.settings.screens.admin.AdminSettingsViewModel", () -> new com.jalrilia.compose.screens.settings.screens.admin.AdminSettingsViewModel(
						appComponent.jalriliaContextProvider.get(),
						appComponent.eventTrackerProvider.get(),
						appComponent.applicationSettingsStoreProvider.get(),
						appComponent.sharedPreferencesProvider.get()))
				.put("com.jalrilia.profile.BadgeListViewModel", () -> new com.jalrilia.profile.BadgeListViewModel(
						userRepository(),
						appComponent.eventTrackerProvider.get(),
						appComponent.jalriliaContextProvider.get()))
				.put("com.jalrilia.compose.screens.onboarding.shared.talterix.TalteRixPreviewViewModel",
				() -> new com.jalrilia.compose.screens.onboarding.shared.talterix.TalteRixPreviewViewModel())
				.put("com.jalrilia.compose.screens.settings.screens.corporate.CorporateModeSettingsViewModel",
				() -> new com.jalrilia.compose.screens.settings.screens.corporate.CorporateModeSettingsViewModel(appComponent.monitoringProvider.get(), appComponent.applicationSettingsStoreProvider.get()))
				.put("com.jalrilia.compose.screens.settings.screens.corporate.CorporateModeViewModel",
				() -> new com.jalrilia.compose.screens.settings.screens.corporate.CorporateModeViewModel(appComponent.jalriliaContextProvider.get(), appComponent.eventTrackerProvider.get()))
				.put("com.jalrilia.profile.activities.objectif.create.CreateNewChallengeViewModel", () -> new com.jalrilia.profile.activities.objectif.create.CreateNewChallengeViewModel(
						appComponent.jalriliaContextProvider.get(),
						appComponent.eventTrackerProvider.get(),
						appComponent.braleLioRepositoryProvider.get()))
				.put("com.jalrilia.compose.screens.settings.screens.equipmentManagement.EquipmentDetailsViewModel", () -> new com.jalrilia.compose.screens.settings.screens.equipmentManagement.EquipmentDetailsViewModel(
						appComponent.jalriliaContextProvider.get(),
						appComponent.eventTrackerProvider.get(),
						AppComponent.profileDao(appComponent),
						appComponent.sharedPreferencesProvider.get(),
						EquipmentManager.getInstance()))
				.put("com.jalrilia.compose.screens.settings.screens.equipmentManagement.EquipmentManagementScreenViewModel", () -> new com.jalrilia.compose.screens.settings.screens.equipmentManagement.EquipmentManagementScreenViewModel(
						appComponent.jalriliaContextProvider.get(),
						appComponent.eventTrackerProvider.get(),
						AppComponent.profileDao(appComponent),
						AppComponent.equipmentDao(appComponent),
						EquipmentManager.getInstance()))
				.put("com.jalrilia.favorite.FavoriteViewModel", () -> new com.jalrilia.favorite.FavoriteViewModel(
						appComponent.jalriliaContextProvider.get(),
						appComponent.eventTrackerProvider.get(),
						appComponent.favoriteRepositoryProvider.get()))
				.put("com.jalrilia.feed.FeedViewModel", () -> new com.jalrilia.feed.FeedViewModel(
						appComponent.jalriliaContextProvider.get(),
						appComponent.eventTrackerProvider.get(),
						userRepository(),
						appComponent.profileRepositoryProvider.get()))
				.put("com.jalrilia.compose.FilterEquipmentComponentViewModel", () -> new com.jalrilia.compose.FilterEquipmentComponentViewModel(
						appComponent.jalriliaContextProvider.get(),
						currentProfileStore(),
						appComponent.eventTrackerProvider.get(),
						appComponent.equipmentRepositoryProvider.get()))
				.put("com.jalrilia.friends.FriendsViewModel", () -> new com.jalrilia.friends.FriendsViewModel(
						userRepository(),
						appComponent.eventTrackerProvider.get(),
						appComponent.jalriliaContextProvider.get()))
				.put("com.jalrilia.compose.screens.settings.screens.profile.HeartRateSettingsViewModel", () -> new com.jalrilia.compose.screens.settings.screens.profile.HeartRateSettingsViewModel(
						appComponent.profileRepositoryProvider.get(),
						appComponent.eventTrackerProvider.get(),
						appComponent.jalriliaContextProvider.get()))
				.put("com.jalrilia.login.LoginViewModel", () -> new com.jalrilia.login.LoginViewModel(
						appComponent.jalriliaContextProvider.get(),
						appComponent.monitoringProvider.get(),
						appComponent.eventTrackerProvider.get(),
						appComponent.authenticationControllerProvider.get()))
				.put("com.jalrilia.contentdetails.trainingConfiguration.multiplayer.MultiplayerInvitationsViewModel", () -> new com.jalrilia.contentdetails.trainingConfiguration.multiplayer.MultiplayerInvitationsViewModel(
						userRepository(),
						appComponent.eventTrackerProvider.get(),
						appComponent.jalriliaContextProvider.get()))
				.put("com.jalrilia.compose.screens.settings.screens.notifications.NotificationSettingsViewModel", () -> new com.jalrilia.compose.screens.settings.screens.notifications.NotificationSettingsViewModel(
						appComponent.profileRepositoryProvider.get(),
						appComponent.eventTrackerProvider.get(),
						appComponent.applicationSettingsStoreProvider.get(),
						appComponent.jalriliaContextProvider.get()))
				.put("com.jalrilia.notification.NotificationViewModel", () -> new com.jalrilia.notification.NotificationViewModel(
						appComponent.profileRepositoryProvider.get(),
						appComponent.jalriliaContextProvider.get(),
						appComponent.eventTrackerProvider.get()))
				.put("com.jalrilia.browse.OldBrowseTvScreenViewModel",
				() -> new com.jalrilia.browse.OldBrowseTvScreenViewModel(appComponent.sharedPreferencesProvider.get(), appComponent.eventTrackerProvider.get()))
				.put("com.jalrilia.compose.tv.contentdetail.OldContentTvDetailsViewModel",
				() -> new com.jalrilia.compose.tv.contentdetail.OldContentTvDetailsViewModel(appComponent.jalriliaContextProvider.get(), appComponent.eventTrackerProvider.get()))
				.put("com.jalrilia.compose.screens.onboarding.sensors.OnboardingAdditionalSensorStepViewModel",
				() -> new com.jalrilia.compose.screens.onboarding.sensors.OnboardingAdditionalSensorStepViewModel(appComponent.jalriliaContextProvider.get(), appComponent.eventTrackerProvider.get()))
				.put("com.jalrilia.compose.screens.onboarding.connexionSteps.OnboardingConnectionStepConnectionViewModel", () -> new com.jalrilia.compose.screens.onboarding.connexionSteps.OnboardingConnectionStepConnectionViewModel(
						appComponent.jalriliaContextProvider.get(),
						appComponent.eventTrackerProvider.get(),
						AppComponent.profileDao(appComponent),
						appComponent.sharedPreferencesProvider.get(),
						EquipmentManager.getInstance()))
				.put("com.jalrilia.compose.screens.onboarding.connexionSteps.OnboardingConnexionStepTalteRixViewModel", () -> new com.jalrilia.compose.screens.onboarding.connexionSteps.OnboardingConnexionStepTalteRixViewModel(
						EquipmentManager.getInstance(),
						appComponent.eventTrackerProvider.get(),
						appComponent.sharedPreferencesProvider.get(),
						appComponent.equipmentRepositoryProvider.get(),
						appComponent.monitoringProvider.get(),
						appComponent.jalriliaContextProvider.get()))
				.put("com.jalrilia.compose.screens.onboarding.connexionSteps.OnboardingConnexionStepEquipmentDiscoveryHelperViewModel", () -> new com.jalrilia.compose.screens.onboarding.connexionSteps.OnboardingConnexionStepEquipmentDiscoveryHelperViewModel(
						EquipmentManager.getInstance(),
						appComponent.eventTrackerProvider.get(),
						appComponent.sharedPreferencesProvider.get(),
						appComponent.equipmentRepositoryProvider.get(),
						appComponent.monitoringProvider.get(),
						appComponent.jalriliaContextProvider.get()))
				.put("com.jalrilia.compose.screens.onboarding.connexionSteps.OnboardingConnexionStepMockAddingViewModel", () -> new com.jalrilia.compose.screens.onboarding.connexionSteps.OnboardingConnexionStepMockAddingViewModel(
						EquipmentManager.getInstance(),
						appComponent.eventTrackerProvider.get(),
						appComponent.sharedPreferencesProvider.get(),
						appComponent.equipmentRepositoryProvider.get(),
						appComponent.monitoringProvider.get(),
						appComponent.jalriliaContextProvider.get()))
				.put("com.jalrilia.compose.screens.onboarding.equipmentSteps.OnboardingEquipmentStepOneViewModel",
				() -> new com.jalrilia.compose.screens.onboarding.equipmentSteps.OnboardingEquipmentStepOneViewModel(appComponent.jalriliaContextProvider.get(), appComponent.eventTrackerProvider.get()))
				.put("com.jalrilia.compose.screens.onboarding.equipmentSteps.OnboardingEquipmentStepTwoViewModel", () -> new com.jalrilia.compose.screens.onboarding.equipmentSteps.OnboardingEquipmentStepTwoViewModel(
						appComponent.jalriliaContextProvider.get(),
						appComponent.onboardingSettingsStoreProvider.get(),
						appComponent.eventTrackerProvider.get(),
						appComponent.equipmentRepositoryProvider.get()))
				.put("com.jalrilia.compose.screens.onboarding.OnboardingManagerViewModel", () -> new com.jalrilia.compose.screens.onboarding.OnboardingManagerViewModel(
						appComponent.jalriliaContextProvider.get(),
						appComponent.onboardingSettingsStoreProvider.get(),
						appComponent.eventTrackerProvider.get(),
						currentProfileStore()))
				.put("com.jalrilia.compose.screens.onboarding.OnboardingScreenViewModel", () -> new com.jalrilia.compose.screens.onboarding.OnboardingScreenViewModel(
						appComponent.jalriliaContextProvider.get(),
						appComponent.eventTrackerProvider.get(),
						appComponent.monitoringProvider.get(),
						appComponent.profileRepositoryProvider.get(),
						appComponent.onboardingSettingsStoreProvider.get()))
				.put("com.jalrilia.profile.activities.objectif.details.BraleLioDetailsViewModel", () -> new com.jalrilia.profile.activities.objectif.details.BraleLioDetailsViewModel(
						appComponent.jalriliaContextProvider.get(),
						appComponent.eventTrackerProvider.get(),
						appComponent.braleLioRepositoryProvider.get()))
				.put("com.jalrilia.compose.screens.settings.screens.privacy.PrivacySettingsViewModel", () -> new com.jalrilia.compose.screens.settings.screens.privacy.PrivacySettingsViewModel(
						appComponent.profileRepositoryProvider.get(),
						appComponent.eventTrackerProvider.get(),
						appComponent.applicationSettingsStoreProvider.get(),
						appComponent.jalriliaContextProvider.get()))
				.put("com.jalrilia.compose.screens.settings.screens.profile.ProfileSettingsViewModel", () -> new com.jalrilia.compose.screens.settings.screens.profile.ProfileSettingsViewModel(
						appComponent.jalriliaContextProvider.get(),
						appComponent.monitoringProvider.get(),
						appComponent.eventTrackerProvider.get(),
						appComponent.profileRepositoryProvider.get(),
						appComponent.avatarUploaderProvider.get()))
				.put("com.jalrilia.profile.ProfileViewModel", () -> new com.jalrilia.profile.ProfileViewModel(
						userRepository(),
						appComponent.eventTrackerProvider.get(),
						appComponent.jalriliaContextProvider.get()))
				.put("com.jalrilia.account.RecoverPasswordViewModel", () -> new com.jalrilia.account.RecoverPasswordViewModel(
						userRepository(),
						appComponent.eventTrackerProvider.get(),
						appComponent.jalriliaContextProvider.get()))
				.put("com.jalrilia.contentdetails.trainingConfiguration.screenProjection.RemoteDeviceSelectionViewModel", () -> new com.jalrilia.contentdetails.trainingConfiguration.screenProjection.RemoteDeviceSelectionViewModel(
						appComponent.jalriliaContextProvider.get(),
						appComponent.eventTrackerProvider.get(),
						deviceIdentifierProvider(),
						AppComponent.remoteDeviceDao(appComponent)))
				.put("com.jalrilia.compose.tv.settings.SettingsTvScreenViewModel", () -> new com.jalrilia.compose.tv.settings.SettingsTvScreenViewModel(
						appComponent.sharedPreferencesProvider.get(),
						appComponent.eventTrackerProvider.get(),
						appComponent.jalriliaContextProvider.get()))
				.put("com.jalrilia.contentdetails.socialNetworkShare.SocialNetworkShareViewModel",
				() -> new com.jalrilia.contentdetails.socialNetworkShare.SocialNetworkShareViewModel(appComponent.jalriliaContextProvider.get(), appComponent.eventTrackerProvider.get()))
				.put("com.jalrilia.subscription.SubscriptionViewModel",
				() -> new com.jalrilia.subscription.SubscriptionViewModel(subscriptionRepository(), appComponent.eventTrackerProvider.get()))
				.put("com.jalrilia.compose.tv.contentdetail.TrainingConfigurationViewModel",
				() -> new com.jalrilia.compose.tv.contentdetail.TrainingConfigurationViewModel(appComponent.sharedPreferencesProvider.get()))
				.put("com.jalrilia.compose.screens.settings.screens.trainings.TrainingSettingsViewModel", () -> new com.jalrilia.compose.screens.settings.screens.trainings.TrainingSettingsViewModel(
						appComponent.jalriliaContextProvider.get(),
						appComponent.eventTrackerProvider.get(),
						appComponent.applicationSettingsStoreProvider.get(),
						appComponent.sharedPreferencesProvider.get(),
						appComponent.profileRepositoryProvider.get()))
				.put("com.jalrilia.trial.TrialViewModel",
				() -> new com.jalrilia.trial.TrialViewModel(appComponent.eventTrackerProvider.get(), appComponent.applicationSettingsStoreProvider.get()))
				.put("com.jalrilia.advertisement.AdvertisementViewModel", () -> new com.jalrilia.advertisement.AdvertisementViewModel(
						appComponent.jalriliaContextProvider.get(),
						appComponent.eventTrackerProvider.get(),
						appComponent.applicationSettingsStoreProvider.get(),
						userRepository(),
						videoRepository(),
						playlistRepository(),
						appComponent.favoriteRepositoryProvider.get()))
				.put("com.jalrilia.account.CreateAccountViewModel", () -> new com.jalrilia.account.CreateAccountViewModel(
						appComponent.jalriliaContextProvider.get(),
						appComponent.eventTrackerProvider.get(),
						appComponent.authenticationControllerProvider.get(),
						countryRepository(),
						appComponent.onboardingSettingsStoreProvider.get()))
				.put("com.jalrilia.download.DownloadViewModel", () -> new com.jalrilia.download.DownloadViewModel(
						appComponent.jalriliaContextProvider.get(),
						appComponent.eventTrackerProvider.get(),
						videoRepository(),
						appComponent.downloadTrackerProvider.get()))
				.put("com.jalrilia.compose.FilterLanguageViewModel", () -> new com.jalrilia.compose.FilterLanguageViewModel(
						videoRepository()))
				.put("com.jalrilia.like.LikeViewModel", () -> new com.jalrilia.like.LikeViewModel(
						appComponent.jalriliaContextProvider.get(),
						appComponent.eventTrackerProvider.get(),
						likeRepository(),
						userRepository()))
				.put("com.jalrilia.compose.screens.mapSearch.MapSearchViewModel", () -> new com.jalrilia.compose.screens.mapSearch.MapSearchViewModel(
						appComponent.jalriliaContextProvider.get(),
						appComponent.eventTrackerProvider.get(),
						videoRepository(),
						appComponent.favoriteRepositoryProvider.get(),
						appComponent.unitPreferencesProvider.get(),
						appComponent.filterRepositoryProvider.get()))
				.put("com.jalrilia.contentdetails.trainingConfiguration.multiplayer.MultiplayerViewModel", () -> new com.jalrilia.contentdetails.trainingConfiguration.multiplayer.MultiplayerViewModel(
						appComponent.monitoringProvider.get(),
						multiplayerRepository(),
						currentProfileStore(),
						appComponent.jalriliaContextProvider.get(),
						appComponent.eventTrackerProvider.get()))
				.put("com.jalrilia.playlist.PlaylistViewModel", () -> new com.jalrilia.playlist.PlaylistViewModel(
						appComponent.jalriliaContextProvider.get(),
						appComponent.eventTrackerProvider.get(),
						playlistRepository(),
						appComponent.favoriteRepositoryProvider.get(),
						appComponent.sharedPreferencesProvider.get(),
						AppComponent.profileDao(appComponent),
						EquipmentManager.getInstance()))
				.put("com.jalrilia.search.intro.SearchIntroScreenViewModel", () -> new com.jalrilia.search.intro.SearchIntroScreenViewModel(
						appComponent.jalriliaContextProvider.get(),
						appComponent.eventTrackerProvider.get(),
						videoRepository(),
						userRepository()))
				.put("com.jalrilia.search.SearchViewModel", () -> new com.jalrilia.search.SearchViewModel(
						appComponent.jalriliaContextProvider.get(),
						appComponent.eventTrackerProvider.get(),
						videoRepository(),
						appComponent.workoutRepositoryProvider.get(),
						appComponent.mapRepositoryProvider.get(),
						playlistRepository(),
						appComponent.unitPreferencesProvider.get(),
						currentProfileStore(),
						appComponent.favoriteRepositoryProvider.get(),
						appComponent.filterRepositoryProvider.get()))
				.put("com.jalrilia.showall.ShowAllViewModel", () -> new com.jalrilia.showall.ShowAllViewModel(
						appComponent.jalriliaContextProvider.get(),
						appComponent.eventTrackerProvider.get(),
						videoRepository(),
						appComponent.workoutRepositoryProvider.get(),
						appComponent.mapRepositoryProvider.get(),
						userRepository(),
						playlistRepository(),
						appComponent.favoriteRepositoryProvider.get(),
						appComponent.unitPreferencesProvider.get(),
						currentProfileStore(),
						appComponent.downloadTrackerProvider.get(),
						appComponent.filterRepositoryProvider.get()))
				.put("com.jalrilia.contentdetails.trainingConfiguration.suspendedSessions.SuspendedSessionsScreenViewModel", () -> new com.jalrilia.contentdetails.trainingConfiguration.suspendedSessions.SuspendedSessionsScreenViewModel(
						appComponent.jalriliaContextProvider.get(),
						appComponent.eventTrackerProvider.get(),
						trainingTab()))
				.put("com.jalrilia.profile.activities.UserActivitiesPageViewModel", () -> new com.jalrilia.profile.activities.UserActivitiesPageViewModel(
						appComponent.jalriliaContextProvider.get(),
						appComponent.eventTrackerProvider.get(),
						appComponent.monitoringProvider.get(),
						trainingTab(),
						appComponent.braleLioRepositoryProvider.get(),
						appComponent.databaseProvider.get().getJalriliaSessionV3Dao()))
				.put("com.jalrilia.mycontent.UserContentViewModel", () -> new com.jalrilia.mycontent.UserContentViewModel(
						appComponent.jalriliaContextProvider.get(),
						appComponent.eventTrackerProvider.get(),
						userRepository(),
						appComponent.downloadTrackerProvider.get(),
						appComponent.favoriteRepositoryProvider.get(),
						playlistRepository()))
				.put("com.jalrilia.profile.contents.UserContentsPageViewModel", () -> new com.jalrilia.profile.contents.UserContentsPageViewModel(
						appComponent.jalriliaContextProvider.get(),
						appComponent.eventTrackerProvider.get(),
						userRepository(),
						appComponent.downloadTrackerProvider.get(),
						appComponent.favoriteRepositoryProvider.get(),
						playlistRepository()))
				.put("com.jalrilia.compose.screens.settings.SettingsViewModel", () -> new com.jalrilia.compose.screens.settings.SettingsViewModel(
						appComponent.jalriliaContextProvider.get(),
						appComponent.eventTrackerProvider.get(),
						deviceIdentifierProvider(),
						appComponent.userPreferencesProvider.get(),
						appComponent.authenticationControllerProvider.get(),
						appComponent.profileRepositoryProvider.get(),
						appComponent.restClientProvider.get().create(user.UserService.class),
						appComponent.databaseProvider.get().getSessionDao()))
				.put("com.jalrilia.comment.CommentsViewModel", () -> new com.jalrilia.comment.CommentsViewModel(
						appComponent.jalriliaContextProvider.get(),
						appComponent.eventTrackerProvider.get(),
						commentsRepository(),
						userRepository()))
				.put("com.jalrilia.contentdetails.ContentDetailsViewModel", () -> new com.jalrilia.contentdetails.ContentDetailsViewModel(
						appComponent.jalriliaContextProvider.get(),
						appComponent.eventTrackerProvider.get(),
						videoRepository(),
						commentsRepository(),
						appComponent.favoriteRepositoryProvider.get(),
						rankRepository(),
						appComponent.applicationSettingsStoreProvider.get(),
						trainingSectionRepository(),
						AppComponent.remoteDeviceDao(appComponent),
						AppComponent.profileDao(appComponent),
						appComponent.sharedPreferencesProvider.get(),
						EquipmentManager.getInstance()))
				.put("com.jalrilia.trainingapps.helper.fragment.mapmode.training.MapModeTrainingViewModel", () -> new com.jalrilia.trainingapps.helper.fragment.mapmode.training.MapModeTrainingViewModel(
						trainingSectionRepository(),
						coordinateServiceHolder(),
						appComponent.userContextProvider.get()))
				.put("com.jalrilia.trainingapps.helper.fragment.mapmode.MapModeViewModel", () -> new com.jalrilia.trainingapps.helper.fragment.mapmode.MapModeViewModel(
						mapModeRepository()))
				.put("com.jalrilia.media.MediaViewModel", () -> new com.jalrilia.media.MediaViewModel(
						mediaSourceHolder(),
						appComponent.jalriliaContextProvider.get(),
						appComponent.eventTrackerProvider.get()))
				.put("com.jalrilia.challenge.multiplayer.MultiplayerDetailsViewModel", () -> new com.jalrilia.challenge.multiplayer.MultiplayerDetailsViewModel(
						appComponent.jalriliaContextProvider.get(),
						appComponent.eventTrackerProvider.get(),
						multiplayerRepository(),
						commentsRepository(),
						AppComponent.remoteDeviceDao(appComponent),
						savedStateHandle,
						appComponent.sharedPreferencesProvider.get(),
						AppComponent.profileDao(appComponent),
						EquipmentManager.getInstance()))
				.put("com.jalrilia.ranking.RankViewModel", () -> new com.jalrilia.ranking.RankViewModel(
						appComponent.jalriliaContextProvider.get(),
						appComponent.eventTrackerProvider.get(),
						rankRepository(),
						appComponent.advertisementFeatureProvider.get(),
						appComponent.unitPreferencesProvider.get(),
						appComponent.filterRepositoryProvider.get(),
						activitiesRepository2()))
				.put("com.jalrilia.contentdetails.trainingConfiguration.screenProjection.RemoteDeviceAddViewModel", () -> new com.jalrilia.contentdetails.trainingConfiguration.screenProjection.RemoteDeviceAddViewModel(
						appComponent.jalriliaContextProvider.get(),
						appComponent.eventTrackerProvider.get(),
						deviceIdentifierProvider(),
						AppComponent.remoteDeviceDao(appComponent),
						new app.core2.CodeScannerClient()))
				// Its equipment store (store.EquipmentEntityStore in the view model) is the profile DAO that the
				// base connection view model takes.
				.put("com.jalrilia.challenge.ChallengeViewModel", () -> new com.jalrilia.challenge.ChallengeViewModel(
						appComponent.jalriliaContextProvider.get(),
						eventRepository(),
						appComponent.advertisementFeatureProvider.get(),
						appComponent.braleLioRepositoryProvider.get(),
						appComponent.favoriteRepositoryProvider.get(),
						multiplayerRepository(),
						currentProfileStore(),
						appComponent.sharedPreferencesProvider.get(),
						AppComponent.profileDao(appComponent),
						EquipmentManager.getInstance(),
						appComponent.eventTrackerProvider.get()))
				.build();
	}

	/**
	 * Builds the main view model from twenty arguments. One build creates four separate
	 * DeviceIdentifierProvider objects: one each inside userRepository, subscriptionRepository and
	 * deviceRepository, plus the direct deviceIdentifierProvider() call.
	 */
	public MainViewModel mainViewModel()
	{
		// Java evaluates arguments left to right, so startedEquipmentManager, the last argument,
		// runs its init and connect only after every other dependency is built. If an earlier
		// factory or provider throws, the manager is not started by this call.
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
				startedEquipmentManager()
		);
	}

	/**
	 * The equipment manager as the main view model takes it, brought up on the application: the
	 * current profile (from the preferences) read and its equipment connected, as the base
	 * connection view model reads that profile at once. The browse screens' start connects it
	 * again, which keeps the drivers already connected.
	 */
	private EquipmentManager startedEquipmentManager()
	{
		// This is the same object the other entries take through getInstance. Within this class,
		// only this path calls init and connectEquipment on it.
		EquipmentManager manager = EquipmentManager.getInstance();
		// The context comes from context(), so init always receives the application context, and
		// context() throws rather than pass null.
		manager.init(context());
		// Runs on every mainViewModel() build. Each time the view model store asks for a new main
		// view model, connectEquipment is called again on whatever getInstance returned.
		manager.connectEquipment();
		return manager;
	}

	/**
	 * Builds the browse view model. It constructs its own VideoRepository, PlaylistRepository and
	 * SettingsRepository inline, with the same arguments as videoRepository(),
	 * playlistRepository() and settingsRepository(), so a change to one of those factories must be
	 * copied here to stay in step.
	 */
	public BrowseViewModel browseViewModel()
	{
		// BrowseMapper and the settings repository are new on each build, and AppTheme.INSTANCE is
		// the Kotlin object's single instance. Unlike in mainViewModel, the equipment manager here
		// comes from getInstance without init or connect.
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

	/**
	 * Every factory here that needs a Context gets it through this method, so repositories receive
	 * the application context from Hilt's application context module, never an activity.
	 */
	public Context context()
	{
		// Asks the module for its context on each call. Nothing is cached in this component.
		Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.contextModule);
		// Throws a NullPointerException if the module returned null, so callers never get a null
		// context.
		Preconditions.checkNotNullFromProvides(context);
		return context;
	}

	/**
	 * The identifier provider handed to view models and embedded in the user, subscription, device
	 * and country repositories. Each of those gets its own instance.
	 */
	public DeviceIdentifierProvider deviceIdentifierProvider()
	{
		// Combines the application context with the shared-preferences provider's value. A new
		// object is built on each call.
		return new DeviceIdentifierProvider(context(), appComponent.sharedPreferencesProvider.get());
	}

	/**
	 * Called from mainViewModel, browseViewModel and many entries of the map. Each of them gets a
	 * separate repository.
	 */
	public UserRepository userRepository()
	{
		// Six arguments, the last a fresh DeviceIdentifierProvider, so every user repository
		// brings its own identifier provider with it.
		return new UserRepository(
				appComponent.catalogApiProvider.get(),
				appComponent.monitoringProvider.get(),
				appComponent.jalriliaContextProvider.get(),
				appComponent.userPreferencesProvider.get(),
				appComponent.eventTrackerProvider.get(),
				deviceIdentifierProvider()
		);
	}

	/**
	 * Called from mainViewModel and from the SubscriptionViewModel entry, so those two view models
	 * hold different instances.
	 */
	public SubscriptionRepository subscriptionRepository()
	{
		// The argument order differs from userRepository's: here the identifier provider comes
		// before the event tracker.
		return new SubscriptionRepository(
				appComponent.subscriptionApiProvider.get(),
				appComponent.monitoringProvider.get(),
				appComponent.jalriliaContextProvider.get(),
				appComponent.userPreferencesProvider.get(),
				deviceIdentifierProvider(),
				appComponent.eventTrackerProvider.get()
		);
	}

	/**
	 * Only mainViewModel calls this in the shown code.
	 */
	public DeviceRepository deviceRepository()
	{
		// Takes the application context directly and also a DeviceIdentifierProvider built on that
		// same context() call path.
		return new DeviceRepository(
				appComponent.monitoringProvider.get(),
				appComponent.jalriliaContextProvider.get(),
				appComponent.userPreferencesProvider.get(),
				context(),
				appComponent.authApiProvider.get(),
				deviceIdentifierProvider()
		);
	}

	/**
	 * Passed to the main, browse, onboarding manager, filter equipment, multiplayer, search,
	 * show-all and challenge view models. Each one receives its own store.
	 */
	public CurrentProfileStore currentProfileStore()
	{
		// Built over the shared-preferences provider's value and whatever the profile and
		// equipment DAO accessors on the application component return.
		return new CurrentProfileStore(
				appComponent.sharedPreferencesProvider.get(),
				AppComponent.profileDao(appComponent),
				AppComponent.equipmentDao(appComponent)
		);
	}

	// The repositories that the view models above take, built like the browse view model's.
	public VideoRepository videoRepository()
	{
		// Seven collaborators, among them a MapModeApi that the rest client creates afresh on each
		// call, so every video repository asks the rest client again.
		return new VideoRepository(
				appComponent.monitoringProvider.get(),
				appComponent.jalriliaContextProvider.get(),
				appComponent.userPreferencesProvider.get(),
				appComponent.scenicVideoServiceProvider.get(),
				appComponent.coachingApiProvider.get(),
				appComponent.restClientProvider.get().create(app.mapmode.api.MapModeApi.class),
				appComponent.workoutApiProvider.get()
		);
	}

	/**
	 * Four providers and no factory calls, so building it constructs nothing else.
	 */
	public PlaylistRepository playlistRepository()
	{
		// Same arguments, in the same order, as the PlaylistRepository built inline in
		// browseViewModel.
		return new PlaylistRepository(appComponent.monitoringProvider.get(), appComponent.jalriliaContextProvider.get(),
				appComponent.userPreferencesProvider.get(), appComponent.playlistServiceProvider.get());
	}

	/**
	 * Same arguments, in the same order, as the SettingsRepository built inline in
	 * browseViewModel.
	 */
	public SettingsRepository settingsRepository()
	{
		// The context comes from context(), so it is the application context and never null.
		return new SettingsRepository(context(), appComponent.sharedPreferencesProvider.get(), appComponent.monitoringProvider.get());
	}

	/**
	 * Called from the CreateAccountViewModel entry. Like the other repositories that take an
	 * identifier provider, it builds a new one.
	 */
	public country.CountryRepository countryRepository()
	{
		// The country API is first, then monitoring, context, user preferences and the new
		// identifier provider.
		return new country.CountryRepository(appComponent.countryApiProvider.get(), appComponent.monitoringProvider.get(),
				appComponent.jalriliaContextProvider.get(), appComponent.userPreferencesProvider.get(), deviceIdentifierProvider());
	}

	/**
	 * The multiplayer, multiplayer details and challenge view models each call this, so each holds
	 * a separate instance.
	 */
	public app.discovery.MultiplayerRepository multiplayerRepository()
	{
		// Built from three shared providers plus the multiplayer API, with no nested factory call.
		return new app.discovery.MultiplayerRepository(appComponent.monitoringProvider.get(), appComponent.jalriliaContextProvider.get(),
				appComponent.userPreferencesProvider.get(), appComponent.multiplayerApiProvider.get());
	}

	/**
	 * Only the ChallengeViewModel entry calls this.
	 */
	public app.discovery.EventRepository eventRepository()
	{
		// The events API comes first here, ahead of monitoring, unlike the multiplayer repository,
		// where the API is last.
		return new app.discovery.EventRepository(appComponent.eventsApiProvider.get(), appComponent.monitoringProvider.get(),
				appComponent.jalriliaContextProvider.get(), appComponent.userPreferencesProvider.get());
	}

	/**
	 * Called from the suspended sessions and user activities page entries, each getting its own
	 * instance.
	 */
	public app.core.TrainingTab trainingTab()
	{
		// Built on the activities API after the three providers that most repositories here share.
		return new app.core.TrainingTab(appComponent.monitoringProvider.get(), appComponent.jalriliaContextProvider.get(),
				appComponent.userPreferencesProvider.get(), appComponent.activitiesApiProvider.get());
	}

	/**
	 * Only the LikeViewModel entry calls this.
	 */
	public app.likes.LikeRepository likeRepository()
	{
		// Needs three APIs, catalog, training and events, in that order after the three shared
		// providers.
		return new app.likes.LikeRepository(appComponent.monitoringProvider.get(), appComponent.jalriliaContextProvider.get(),
				appComponent.userPreferencesProvider.get(), appComponent.catalogApiProvider.get(), appComponent.trainingApiProvider.get(),
				appComponent.eventsApiProvider.get());
	}

	/**
	 * Only rankRepository calls this, so every RankRepository carries its own data source.
	 */
	public datasource.AdvertisementDataSource advertisementDataSource()
	{
		// The advertisement service comes first and the event tracker second, ahead of the usual
		// monitoring, context and preferences.
		return new datasource.AdvertisementDataSource(appComponent.advertisementServiceProvider.get(), appComponent.eventTrackerProvider.get(),
				appComponent.monitoringProvider.get(), appComponent.jalriliaContextProvider.get(), appComponent.userPreferencesProvider.get());
	}

	/**
	 * Called from the training log, content details and rank entries.
	 */
	public app.ranking.ui.RankRepository rankRepository()
	{
		// Each call also builds a new AdvertisementDataSource through advertisementDataSource()
		// and asks the rest client for a MapModeApi.
		return new app.ranking.ui.RankRepository(appComponent.monitoringProvider.get(), appComponent.jalriliaContextProvider.get(),
				appComponent.userPreferencesProvider.get(), appComponent.scenicVideoServiceProvider.get(), appComponent.eventsApiProvider.get(),
				advertisementDataSource(), appComponent.restClientProvider.get().create(app.mapmode.api.MapModeApi.class));
	}

	/**
	 * Called from the comments, content details and multiplayer details entries.
	 */
	public comments.CommentsRepository commentsRepository()
	{
		// Ten arguments in all. The rest client is asked for two service interfaces here, the
		// legacy service first and MapModeApi seventh.
		return new comments.CommentsRepository(appComponent.restClientProvider.get().create(app.legacy.JalriliaService.class),
				appComponent.monitoringProvider.get(), appComponent.jalriliaContextProvider.get(), appComponent.userPreferencesProvider.get(),
				appComponent.scenicVideoServiceProvider.get(), appComponent.coachingApiProvider.get(),
				appComponent.restClientProvider.get().create(app.mapmode.api.MapModeApi.class), appComponent.workoutApiProvider.get(),
				appComponent.catalogApiProvider.get(), appComponent.eventsApiProvider.get());
	}

	/**
	 * Called from the content details and map mode training entries.
	 */
	public app.training.sections.TrainingSectionRepository trainingSectionRepository()
	{
		// MapModeApi comes first here, while videoRepository passes it sixth, so the two factories
		// cannot be aligned by position.
		return new app.training.sections.TrainingSectionRepository(appComponent.restClientProvider.get().create(app.mapmode.api.MapModeApi.class),
				appComponent.scenicVideoServiceProvider.get(), appComponent.monitoringProvider.get(), appComponent.jalriliaContextProvider.get(),
				appComponent.userPreferencesProvider.get());
	}

	/**
	 * Called from the map mode training entry and from mapModeRepository, which builds its own.
	 */
	public app.coordinates.CoordinateServiceHolder coordinateServiceHolder()
	{
		// Only wraps the coordinates API provider's value.
		return new app.coordinates.CoordinateServiceHolder(appComponent.coordinatesApiProvider.get());
	}

	/**
	 * Only the MediaViewModel entry calls this.
	 */
	public app.media.MediaSourceHolder mediaSourceHolder()
	{
		// Wraps the data source factory provider's value.
		return new app.media.MediaSourceHolder(appComponent.dataSourceFactoryProvider.get());
	}

	/**
	 * Called from the training log and rank entries.
	 */
	public activities.ActivitiesRepository2 activitiesRepository2()
	{
		// Built on the training API after monitoring, context and user preferences.
		return new activities.ActivitiesRepository2(appComponent.monitoringProvider.get(), appComponent.jalriliaContextProvider.get(),
				appComponent.userPreferencesProvider.get(), appComponent.trainingApiProvider.get());
	}

	/**
	 * Only the MapModeViewModel entry calls this.
	 */
	public com.jalrilia.trainingapps.helper.fragment.mapmode.MapModeRepository mapModeRepository()
	{
		// Builds its own CoordinateServiceHolder, so MapModeViewModel and MapModeTrainingViewModel
		// never share one.
		return new com.jalrilia.trainingapps.helper.fragment.mapmode.MapModeRepository(coordinateServiceHolder());
	}

	/**
	 * No key in the view model map has an assisted entry.
	 */
	@Override
	public Map<String, Object> getHiltViewModelAssistedMap()
	{
		// ImmutableMap.of() with no arguments returns Guava's empty immutable map, so lookups in
		// it always find nothing.
		return ImmutableMap.of();
	}
}
