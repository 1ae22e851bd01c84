/*
 * Opens a serial port on construction and closes it later: the constructor builds a SerialPort,
 * attaches the device info, and keeps the descriptor returned by openPort.
 */
package fly.serialport.uart;

import java.io.FileDescriptor;

/*
 * this class delegates all port operations.
 */
public final class PortSession {
    public final Port port;
    public FileDescriptor fileDescriptor;

    public PortSession( DeviceInfo2 deviceInfo, PortInfo portInfo ) {
        final Port p = new SerialPort();
        ((SerialPort) p).mDeviceInfo = deviceInfo;
        port = p;
        fileDescriptor = ((SerialPort) port).openPort( portInfo );
    }

    public final void close() {
        final SerialPort serialPort = (SerialPort)port;
        // Clearing the port's descriptor makes a second close call skip the native close.
        if( serialPort.fileDescriptor != null) {
            serialPort.close( serialPort.fileDescriptor );
            serialPort.fileDescriptor = null;
        }
        fileDescriptor = null;
    }

}
