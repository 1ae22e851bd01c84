package app

/**
 * The start-up checkpoints of the application (ApplicationState.checkpoints), in the order in
 * which their failures are reported.
 */
enum class AdvertisementAnalyticsEvent(val order: Int) {
    MIGRATE(0),
    CHECK_APPLICATION_VERSION(1),
    RETRIEVE_USER(2),
    RETRIEVE_PROFILE(3),
    RETRIEVE_PARAMETERS(4),
    RETRIEVE_SUBSCRIPTION(5),
    RETRIEVE_MESSAGING_ID(6),
    REGISTER_USER_DEVICE(7),
    CHECK_ON_BOARDING(8),
    WELCOME(9),
    END_VIDEO_LAUNCH_TV(10),
    RETRIEVE_ADVERTISEMENT(11),
    SYNC_ALL_EQUIPMENTS(12)
}
