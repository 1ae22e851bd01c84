package app.core

/**
 * The flavour of device the application is built for ([AppConfig.flavorType]). The embedded
 * equipment manager reads positions 3 and 5 to 7 (its consoles 135, 132 and 141); position 4 is
 * named by nothing in the code.
 */
enum class DeviceType2 {
    STANDARD,
    JALRILIA_TV,
    TUNTURI_MOBILE,
    TECHNOGYM_EMBEDDED,
    UNKNOWN_4,
    DALLETIA_EMBEDDED,
    HAMMER_EMBEDDED,
    VALDAVIO_EMBEDDED
}
