/*
 * Declares three static navigation graphs built from destination singletons. INIT starts at the
 * loading screen and holds account creation, password recovery, event landing and onboarding.
 * BOTTOM starts at the browse screen and gathers advertisement, challenge, settings, equipment,
 * profile, badge, training-log and trial screens. The root graph, named "root", starts at the TV
 * browse redirector, lists the TV-oriented screens and takes the other two graphs as its nested
 * graphs. Static fields initialize in the order they are written, so the two child graphs are
 * already built when rootPhase is constructed.
 */
package app;

import app.navigation.screens.ActivityScreen;
import app.navigation.screens.AddAdditionalSensorScreen;
import app.navigation.screens.AddEquipmentScreen;
import app.navigation.screens.AdminSettingsScreen;
import app.navigation.screens.AdvertisementContentScreen;
import app.navigation.screens.AdvertisementScreen;
import app.navigation.screens.BadgeDetailsScreen;
import app.navigation.screens.BadgeListScreen;
import app.navigation.screens.TalteRixTestScreen;
import app.navigation.screens.BrowseScreen;
import app.navigation.screens.BrowseTvRedirectorScreen;
import app.navigation.screens.CalendarScreen;
import app.navigation.screens.ChallengeDetailsScreen;
import app.navigation.screens.ChallengeScreen;
import app.navigation.screens.CommentsScreen;
import app.navigation.screens.ContentDetailsDestination;
import app.navigation.screens.ContentTvDetailsScreen;
import app.navigation.screens.CorporateModeSettingsScreen;
import app.navigation.screens.CreateAccountScreen;
import app.navigation.screens.CreateChallengeScreen;
import app.navigation.screens.EndOfEventReminderDestination;
import app.navigation.screens.EndTrialDestination;
import app.navigation.screens.EquipmentDetailsDestination;
import app.navigation.screens.EquipmentListTvDestination;
import app.navigation.screens.HeartRateSettingsDestination;
import app.navigation.screens.NewBrowseScreen;
import app.navigation.screens.ProfileChoiceTvDestination;
import app.navigation.screens.RegionTvScreen;
import app.navigation.screens.EquipmentManagementScreen;
import app.navigation.screens.EventLandingScreen;
import app.navigation.screens.ExportTrainingBottomSheetScreen;
import app.navigation.screens.FollowersScreenDestination;
import app.navigation.screens.InvitationsScreenDestination;
import app.navigation.screens.LikeScreen;
import app.navigation.screens.LoadingScreen;
import app.navigation.screens.MapSearchScreen;
import app.navigation.screens.MultiplayerDetailsScreen;
import app.navigation.screens.MyContentScreenDestination;
import app.navigation.screens.NoOpEvent;
import app.navigation.screens.NotificationScreenDestination;
import app.navigation.screens.NotificationsSettingsScreen;
import app.navigation.screens.OffersScreen;
import app.navigation.screens.OldContentTvDetailsScreen;
import app.navigation.screens.OldTrainingConfigScreen;
import app.navigation.screens.OnboardingScreen;
import app.navigation.screens.OnboardingTestScreen;
import app.navigation.screens.BraleLioDetailsScreen;
import app.navigation.screens.PlanningScreenDestination;
import app.navigation.screens.PlaylistDetailsDestination;
import app.navigation.screens.PlaylistScreenDestination;
import app.navigation.screens.PrivacySettingsScreen;
import app.navigation.screens.ProfileBisScreen;
import app.navigation.screens.ProfileGoalsScreen;
import app.navigation.screens.ProfileMeScreen;
import app.navigation.screens.ProfileOtherScreen;
import app.navigation.screens.ProfileSettingsScreen;
import app.navigation.screens.RankScreen;
import app.navigation.screens.RecoverPasswordScreen;
import app.navigation.screens.RemoteDisplayScreen;
import app.navigation.screens.ReminderAdvertisementScreen;
import app.navigation.screens.Destination;
import app.navigation.screens.SearchScreen;
import app.navigation.screens.SensorDetailsScreen;
import app.navigation.screens.SettingsLanguageScreen;
import app.navigation.screens.SettingsScreen;
import app.navigation.screens.SettingsTvAdjustPaddingScreen;
import app.navigation.screens.SettingsTvScreen;
import app.navigation.screens.ShowAllScreen;
import app.navigation.screens.ShowAllTvScreen;
import app.navigation.screens.SocialNetworkShareScreen;
import app.navigation.screens.StartObjectiveCyroRioScreen;
import app.navigation.screens.StartTrialScreen;
import app.navigation.screens.SubscriptionScreen;
import app.navigation.screens.TrainingConfigurationTvScreen;
import app.navigation.screens.TrainingLogDestination;
import app.navigation.screens.TrainingReportDestination;
import app.navigation.screens.TrainingSettingsDestination;
import destinations.EquipmentLimitScreen;
import app.navigation.screens.UserActivitiesPerMonthScreen;
import app.navigation.screens.UserAllActivitiesScreen;

import java.util.Arrays;

/**
 * Pure holder of static graph definitions with no instance state; it is used only through its
 * public static final fields.
 */
public final class NavigationPhases {

    /**
     * Each graph takes a route name, a start destination and its destination list; in all three
     * graphs the start destination is also in the list. Entries must be Destination singletons,
     * since the arrays are typed that way.
     */
    public static final NavGraph initPhase = new NavGraph("INIT", LoadingScreen.INSTANCE, Arrays.asList(new Destination<?>[]{LoadingScreen.INSTANCE, CreateAccountScreen.INSTANCE, RecoverPasswordScreen.INSTANCE, EventLandingScreen.INSTANCE, OnboardingScreen.INSTANCE}));
    /**
     * The start destination BrowseScreen is passed on its own as the second argument and also
     * appears inside the list, partway through rather than first. Order within the list follows
     * the source, not navigation order. EquipmentLimitScreen is imported from the destinations
     * package rather than app.navigation.screens, yet the array's Destination<?> element type
     * still requires it to be a Destination. NoOpEvent sits among the real screens and is
     * registered the same way. A new screen for this graph needs its INSTANCE added to this array,
     * and any destination type used here must expose such a singleton.
     */
    public static final NavGraph bottomPhase = new NavGraph("BOTTOM", BrowseScreen.INSTANCE, Arrays.asList(new Destination<?>[]{AdvertisementContentScreen.INSTANCE, ReminderAdvertisementScreen.INSTANCE, AdvertisementScreen.INSTANCE, BrowseScreen.INSTANCE, ChallengeDetailsScreen.INSTANCE, ChallengeScreen.INSTANCE, MultiplayerDetailsScreen.INSTANCE, FollowersScreenDestination.INSTANCE,
                CommentsScreen.INSTANCE, SensorDetailsScreen.INSTANCE, MapSearchScreen.INSTANCE, OnboardingTestScreen.INSTANCE, TalteRixTestScreen.INSTANCE, SettingsScreen.INSTANCE, AdminSettingsScreen.INSTANCE, CorporateModeSettingsScreen.INSTANCE,
                AddAdditionalSensorScreen.INSTANCE, AddEquipmentScreen.INSTANCE, EquipmentLimitScreen.INSTANCE, EquipmentDetailsDestination.INSTANCE,
                EquipmentManagementScreen.INSTANCE, SettingsLanguageScreen.INSTANCE, NotificationsSettingsScreen.INSTANCE, PrivacySettingsScreen.INSTANCE,
                CalendarScreen.INSTANCE, ProfileSettingsScreen.INSTANCE, HeartRateSettingsDestination.INSTANCE, RemoteDisplayScreen.INSTANCE, TrainingSettingsDestination.INSTANCE,
                ContentDetailsDestination.INSTANCE, SocialNetworkShareScreen.INSTANCE, InvitationsScreenDestination.INSTANCE, PlanningScreenDestination.INSTANCE, ProfileGoalsScreen.INSTANCE, StartObjectiveCyroRioScreen.INSTANCE,
                ActivityScreen.INSTANCE, NoOpEvent.INSTANCE, LikeScreen.INSTANCE, MyContentScreenDestination.INSTANCE, NotificationScreenDestination.INSTANCE, PlaylistDetailsDestination.INSTANCE, BadgeListScreen.INSTANCE,
                ProfileBisScreen.INSTANCE, ProfileMeScreen.INSTANCE, ProfileOtherScreen.INSTANCE, UserActivitiesPerMonthScreen.INSTANCE, UserAllActivitiesScreen.INSTANCE, CreateChallengeScreen.INSTANCE, BraleLioDetailsScreen.INSTANCE, BadgeDetailsScreen.INSTANCE,
                RankScreen.INSTANCE, SearchScreen.INSTANCE, ShowAllScreen.INSTANCE, EndOfEventReminderDestination.INSTANCE, OffersScreen.INSTANCE, SubscriptionScreen.INSTANCE, ExportTrainingBottomSheetScreen.INSTANCE, TrainingLogDestination.INSTANCE, TrainingReportDestination.INSTANCE,
                EndTrialDestination.INSTANCE, StartTrialScreen.INSTANCE}));
    /**
     * This graph uses the four-argument form: route name, start destination, destination list and
     * a list of nested graphs. The route name is lowercase "root", unlike the uppercase INIT and
     * BOTTOM, so any lookup by name must match that exact text. initPhase and bottomPhase must
     * stay declared above this field; if either moved below it, its value would still be null when
     * read here, because static initializers run in textual order. The destination list holds the
     * TV detail, configuration, settings, show-all, region and profile-choice screens.
     */
    public static final NavGraph rootPhase = new NavGraph("root", BrowseTvRedirectorScreen.INSTANCE, Arrays.asList(new Destination<?>[]{BrowseTvRedirectorScreen.INSTANCE, ContentTvDetailsScreen.INSTANCE, OldContentTvDetailsScreen.INSTANCE, OldTrainingConfigScreen.INSTANCE,
            TrainingConfigurationTvScreen.INSTANCE, EquipmentListTvDestination.INSTANCE, PlaylistScreenDestination.INSTANCE, SettingsTvAdjustPaddingScreen.INSTANCE, SettingsTvScreen.INSTANCE, ShowAllTvScreen.INSTANCE,
            NewBrowseScreen.INSTANCE, RegionTvScreen.INSTANCE, ProfileChoiceTvDestination.INSTANCE}), Arrays.asList(new NavGraph[]{initPhase, bottomPhase}));

}
