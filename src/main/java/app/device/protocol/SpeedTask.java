/*
 * Delivers one set of derived readings from SpeedPacketHandler to the listener on the main thread.
 * The constructor keeps the six values that run passes to onSensorData, in the order they are
 * declared here.
 */
package app.device.protocol;

import app.serial3.MessageListener;

public final class SpeedTask implements Runnable {
    public final MessageListener connection;
    public final int rpm;
    public final int gear;
    public final double power;
    public final double torque;
    public final double distance;
    public final double speed;

    public SpeedTask(MessageListener connection, int timestamp, int sequence,
              int rpm, int gear, double power, double torque, double distance, double speed) {
        this.connection = connection;
        this.rpm = rpm;
        this.gear = gear;
        this.power = power;
        this.torque = torque;
        this.distance = distance;
        this.speed = speed;
    }

    @Override
    public void run() {
        connection.onSensorData(rpm, gear, power, torque, distance, speed);
    }
}
