package app.equipment.discovery3;

/**
 * What a bike sensor measures, and so how its readings are made: wheel speed and distance,
 * crank cadence (power modelled from it), or power.
 */
public enum MeasureMode {
    SPEED,
    CADENCE,
    POWER
}
