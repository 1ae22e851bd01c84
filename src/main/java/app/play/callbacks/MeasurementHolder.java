/*
 * Mutable holder of three float speed components and elapsed seconds.
 */
package app.play.callbacks;

public final class MeasurementHolder {
    public float speedX;
    public float speedY;
    public float speedZ;
    public double elapsedSeconds;
}
