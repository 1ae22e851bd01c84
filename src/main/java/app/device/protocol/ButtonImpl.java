package app.device.protocol;

import app.serial3.MessageListener;

/**
 * Posted by StatusPacketHandler: hands the reported level bounds, max before min, to the listener.
 */
public final class ButtonImpl implements Runnable {
    public final MessageListener connection;
    public final int maxLevel;
    public final int minLevel;

    public ButtonImpl(MessageListener connection, int maxLevel, int minLevel) {
        this.connection = connection;
        this.maxLevel = maxLevel;
        this.minLevel = minLevel;
    }

    @Override
    public void run() {
        connection.onProgress(maxLevel, minLevel);
    }
}
