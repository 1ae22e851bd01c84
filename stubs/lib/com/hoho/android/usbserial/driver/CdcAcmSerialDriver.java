// Stand-in for usb-serial-for-android (com.github.mik3y:usb-serial-for-android, not served by the
// registries here), over Android's USB host API: see CdcAcmSerialDriver.java.
package com.hoho.android.usbserial.driver;

// The one driver here: USB CDC ACM (a communication interface and a data interface with bulk
// endpoints), driven with the class requests SET_LINE_CODING and SET_CONTROL_LINE_STATE.

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class CdcAcmSerialDriver implements UsbSerialDriver {
    private final UsbDevice device;
    private final UsbSerialPort port;

    public CdcAcmSerialDriver(UsbDevice device) {
        this.device = device;
        this.port = new CdcAcmSerialPort();
    }

    @Override
    public UsbDevice getDevice() { return device; }

    @Override
    public List<UsbSerialPort> getPorts() { return Collections.singletonList(port); }

    private class CdcAcmSerialPort implements UsbSerialPort {
        private static final int REQUEST_TYPE_CLASS_INTERFACE_OUT = 0x21;
        private static final int SET_LINE_CODING = 0x20;
        private static final int SET_CONTROL_LINE_STATE = 0x22;

        private UsbDeviceConnection connection;
        private UsbInterface controlInterface;
        private UsbInterface dataInterface;
        private UsbEndpoint readEndpoint;
        private UsbEndpoint writeEndpoint;
        private boolean dtr;

        @Override
        public void open(UsbDeviceConnection connection) throws IOException {
            if (this.connection != null) throw new IOException("Already open");
            if (connection == null) throw new IOException("No connection to the device");
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface usbInterface = device.getInterface(i);
                if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_COMM && controlInterface == null) controlInterface = usbInterface;
                if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA && dataInterface == null) dataInterface = usbInterface;
            }
            if (dataInterface == null) dataInterface = device.getInterface(device.getInterfaceCount() - 1);
            if (controlInterface == null) controlInterface = dataInterface;
            for (int i = 0; i < dataInterface.getEndpointCount(); i++) {
                UsbEndpoint endpoint = dataInterface.getEndpoint(i);
                if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) readEndpoint = endpoint; else writeEndpoint = endpoint;
            }
            if (readEndpoint == null || writeEndpoint == null) throw new IOException("No bulk endpoints on the data interface");
            if (!connection.claimInterface(controlInterface, true) || !connection.claimInterface(dataInterface, true)) {
                throw new IOException("Could not claim the serial interfaces");
            }
            this.connection = connection;
        }

        @Override
        public void close() throws IOException {
            if (connection == null) throw new IOException("Already closed");
            connection.releaseInterface(dataInterface);
            if (controlInterface != dataInterface) connection.releaseInterface(controlInterface);
            connection.close();
            connection = null;
        }

        private void controlOut(int request, int value, byte[] data) throws IOException {
            if (connection == null) throw new IOException("Not open");
            int length = data == null ? 0 : data.length;
            int sent = connection.controlTransfer(REQUEST_TYPE_CLASS_INTERFACE_OUT, request, value, controlInterface.getId(), data, length, 5000);
            if (sent < 0) throw new IOException("Control request " + request + " failed");
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            if (baudRate <= 0) throw new IllegalArgumentException("Invalid baud rate: " + baudRate);
            byte stopBitsCode;
            switch (stopBits) {
                case STOPBITS_1: stopBitsCode = 0; break;
                case STOPBITS_1_5: stopBitsCode = 1; break;
                case STOPBITS_2: stopBitsCode = 2; break;
                default: throw new IllegalArgumentException("Invalid stop bits: " + stopBits);
            }
            // Parity and data bits go into the line coding unchecked, whereas the real port throws
            // IllegalArgumentException for parity beyond mark or space and for data bits outside 5
            // to 8.
            byte[] lineCoding = {
                    (byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24),
                    stopBitsCode, (byte) parity, (byte) dataBits
            };
            controlOut(SET_LINE_CODING, 0, lineCoding);
        }

        @Override
        public boolean getDTR() { return dtr; }

        @Override
        public void setDTR(boolean value) throws IOException {
            // Only the DTR bit is sent, so RTS is always cleared; the real port sends DTR and RTS
            // together in this request.
            controlOut(SET_CONTROL_LINE_STATE, value ? 1 : 0, null);
            dtr = value;
        }

        @Override
        public int read(byte[] dest, int timeoutMillis) throws IOException {
            if (connection == null) throw new IOException("Not open");
            int read = connection.bulkTransfer(readEndpoint, dest, dest.length, timeoutMillis);
            return Math.max(read, 0);
        }

        @Override
        public void write(byte[] src, int timeoutMillis) throws IOException {
            if (connection == null) throw new IOException("Not open");
            int offset = 0;
            while (offset < src.length) {
                int written = connection.bulkTransfer(writeEndpoint, src, offset, src.length - offset, timeoutMillis);
                if (written <= 0) throw new IOException("Wrote " + offset + " of " + src.length + " bytes");
                offset += written;
            }
        }
    }
}
