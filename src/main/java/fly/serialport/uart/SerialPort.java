/*
 * Holds an opened port's descriptor and device info; openPort passes the path, baud rate and flags
 * to native open and stores the returned descriptor.
 */
package fly.serialport.uart;

import androidx.annotation.Keep;

import java.io.FileDescriptor;

/*
 * this class keeps the state variables of a opened Port.
 */
class SerialPort implements Port {

    public FileDescriptor fileDescriptor;

    static {
        // Runs once, when the class is first initialized and before any native method is called.
        System.loadLibrary("Fly_SerialPort2");
    }

    @Keep
    public DeviceInfo2 mDeviceInfo;

    private native FileDescriptor open(String path, int baudrate, int flags);
    public native boolean close(FileDescriptor fd);

    public final FileDescriptor openPort( PortInfo portInfo ) {
        fileDescriptor = open(portInfo.path, portInfo.baudRate, portInfo.flags);
        return fileDescriptor;
    }

    public SerialPort() {
    }
}
