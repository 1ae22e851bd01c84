package listener;

import com.talrelia.iconsole.sdk.treadmill.TreadmillConfigInfo;

/**
 * Hears what a treadmill console reports; the response handlers call it on the main thread.
 */
public interface TreadmillListener {
    void onSpeedChanged(int speed);

    void onInclineChanged(int incline);

    void onActionValue(int value);

    void onModeChanged(int mode);

    void onProgramProgress(int speed, int incline);

    void onStatusUpdate(int status, int speed, int incline);

    void onConfigInfo(TreadmillConfigInfo info);

    void onError(int code);
}
