package device.session

/** Kind of fitness machine a scanned device is. */
enum class DeviceType2 {
    Treadmill,
    Bike,
    SpinBike,
    IndoorBike,
    Stepper,
    Steppers
}
