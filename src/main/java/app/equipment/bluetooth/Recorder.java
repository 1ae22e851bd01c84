/*
 * Declares writing byte buffers plus start, stop and release lifecycle calls for an
 * implementation.
 */
package app.equipment.bluetooth;

public interface Recorder {

    void write(byte[] buffer);

    void start();

    void stop();

    void release();

}
