/*
 * Main-thread task posted by CurvePacketHandler. Frames longer than nine bytes take one branch,
 * and shorter frames pass the two formatted dotted strings to the listener's logPair.
 */
package app.device.protocol;

import app.serial3.MessageListener;

public final class DataTask implements Runnable {
    public final byte[] data;
    public final MessageListener connection;
    public final String label;
    public final String value;

    public DataTask(byte[] data, MessageListener connection, int id, int index, String label, String value, int count, int speed) {
        this.data = data;
        this.connection = connection;
        this.label = label;
        this.value = value;
    }

    @Override
    public void run() {
        if (data.length > 9) {
            connection.getClass();
        } else {
            connection.logPair(label, value);
        }
    }
}
