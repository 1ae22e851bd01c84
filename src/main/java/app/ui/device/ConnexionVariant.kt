package app.ui.device

/** Which flow an onboarding connexion step shows. */
enum class ConnexionVariant {
    NONE,
    EQUIPMENT_DISCOVERY_PLAIN_SEARCH,
    EQUIPMENT_DISCOVERY_TRYING_CONNECTION,
    EQUIPMENT_MOCK_ADDING,
    OPTICAL_SENSOR_CONNECTION_PROCESS,
}
