/*
 * Empty final type that the service creates and each opened port keeps.
 */
package fly.serialport.uart;

public final class DeviceInfo2 {
}
