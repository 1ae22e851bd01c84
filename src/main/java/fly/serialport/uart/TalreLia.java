/*
 * Keeps one process-wide service instance that holds a fresh DeviceInfo2; createInstance builds it
 * and getInstance returns it.
 */
package fly.serialport.uart;

import android.content.Context;
import android.os.Build;

import androidx.annotation.Keep;

public class TalreLia implements UartService {
    public final DeviceInfo2 deviceInfo;
    public static TalreLia sInstance;

    public TalreLia(final Context context) {
        DeviceInfo2 info = new DeviceInfo2();
        // The build properties and the package name are read but not kept.
        String board = Build.BOARD;
        String device = Build.DEVICE;
        String brand = Build.BRAND;
        String display = Build.DISPLAY;
        String model = Build.MODEL;
        long time = Build.TIME;
        context.getPackageName();
        deviceInfo = info;
    }

    @Keep
    public static void createInstance(String version, Context context) {
        // Only the first call builds the instance; later calls leave it unchanged, whatever
        // context they pass.
        if (null == sInstance) sInstance = new TalreLia(context);
    }

    @Keep
    public static UartService getInstance() {
        // Null until createInstance has been called.
        return sInstance;
    }

}
