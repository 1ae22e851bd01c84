/*
 * Parses a device-information frame: bytes 4–8 become two dotted strings, and the optional
 * trailing bytes are read with zero as a default. One trailing value becomes the session index,
 * and for index 1 or 2 a JSON list is downloaded into the session. A nonzero value from byte 9
 * sets the shared CalibrationTable factors that SpeedPacketHandler multiplies readings by. The
 * parsed values are then posted to the main thread in a DataTask.
 */
package app.device.protocol;

import app.serial3.CalibrationTable;
import app.serial3.ItemListTypeToken;
import app.serial3.MessageListener;
import app.serial3.Session2;


import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import com.google.gson.Gson;

public final class CurvePacketHandler extends PacketHandler {
    @Override
    public byte getOpcode() { return (byte) 0xa1; }

    @Override
    public void onReceive(MessageListener connection, byte[] data) {
        super.onReceive(connection, data);
        int a = combine16((byte) 0, data[3]);
        int b = combine16((byte) 0, data[4]);
        int c = combine16((byte) 0, data[5]);
        
        // Each byte is read unsigned, so bytes 1 and 5 become "01.05"; values above 99 print with
        // three digits.
        String mapped1 = String.format("%02d.%02d", b, c);

        int d = combine16((byte) 0, data[6]);
        int e = combine16((byte) 0, data[7]);
        int f = combine16((byte) 0, data[8]);
        
        String mapped2 = String.format("%02d.%02d.%02d", d, e, f);

        // Bytes 9–12 are optional: an index at or beyond the frame length yields 0, so a 9-byte
        // frame makes all four zero.
        byte item6 = 9 >= data.length ? (byte) 0 : data[9];
        byte item7 = 10 >= data.length ? (byte) 0 : data[10];
        byte item8 = 11 >= data.length ? (byte) 0 : data[11];
        byte item9 = 12 >= data.length ? (byte) 0 : data[12];

        int value6 = combine16((byte) 0, (byte) item6);
        // Bytes 10 and 11 combine big-endian, so 0x01 followed by 0x2C gives 300.
        int value7 = combine16((byte) item7, (byte) item8);
        int value9 = combine16((byte) 0, (byte) item9);

        Session2 session = Session2.getInstance();
        session.getClass();

        Session2 session2 = Session2.getInstance();
        session2.index = value9;

        Session2 session3 = Session2.getInstance();
        String fileName = null;
        // Only indexes 1 and 2 choose a file; any other value leaves fileName null, skips the
        // download and keeps whatever items the session already holds.
        switch (session3.index) {
            case 1: fileName = "SV8810_E350.json"; break;
            case 2: fileName = "SV8500_IR500.json"; break;
        }
        
        if (fileName != null) {
            try {
                URL url = new URL("https://api.vendor.example/powercurve/" + fileName);
                // The download runs on the calling thread; on an IOException the stack trace is
                // printed and the session items stay unchanged.
                try (InputStreamReader reader = new InputStreamReader(url.openStream())) {
                    Type itemListType = new ItemListTypeToken().getType();
                    final Gson jsonPrettyPrinter = new Gson();
                    Object aVar = jsonPrettyPrinter.fromJson(reader, itemListType);
                    session3.items = (List) aVar;
                }
            } catch (MalformedURLException e2) {
                e2.printStackTrace();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        }

        Session2.getInstance().getClass();
        Session2.getInstance().getClass();
        if (value6 > 0) Session2.getInstance().getClass();
        if (value7 > 0) Session2.getInstance().getClass();

        if (value6 > 0) {
            // Worked example: value6 = 2600 gives a factor of about 0.2075 and a perMinuteFactor
            // of about 12.45; a zero value6 leaves both factors as they were.
            CalibrationTable.factor = ((double) value6) * 2.54d / 100000.0d * 3.141592653589793d * 1.0d;
            CalibrationTable.perMinuteFactor = CalibrationTable.factor * 60.0d;
        }

        // Values are copied into final locals for the task; the frame array itself is passed on
        // without a copy.
        if (connection != null) {
            final byte[] payload = data;
            final MessageListener finalConnection = connection;
            final String finalMapped1 = mapped1;
            final String finalMapped2 = mapped2;
            final int finalValue6 = value6;
            final int finalValue7 = value7;
            final int finalValue9 = value9;
            final int finalA = a;
            postToMainThread(new DataTask(payload, finalConnection, finalA, finalValue9, finalMapped1, finalMapped2, finalValue6, finalValue7));
        }
    }
}
