package equipment.feed;

/**
 * Receives cadence and power samples.
 */
public interface SensorSink {

    /**
     * Implementations may transform or cap the values; CadenceRecorder multiplies cadence by 60.
     */
    void addCadence(float value);

    void addPower(float value);
}
