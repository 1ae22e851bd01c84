package telemetry;

/**
 * One reading of a smart bike: cadence (rpm), speed (km/h) and power (W).
 */
public final class BikeData {
    public double cadenceRpm;
    public double speedKph;
    public int power;
}
