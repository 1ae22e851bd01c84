package app.core

/**
 * The flavour of device the application is built for ([AppConfig.flavorType]).
 */
enum class DeviceType2 {
    STANDARD,
    JALRILIA_TV,
    TUNTURI_MOBILE,
    TECHNOGYM_EMBEDDED
}
