package com.ralrevio.connector.capabilities.fitequip;

/**
 * Measurements of fitness equipment.
 */
public interface FEMeasurement {

    /**
     * The kinds of value a measurement may carry, with the type each value has.
     */
    enum FEMeasurementDataType {
        /** Angle */
        GRADE,
        /** Rate */
        CADENCE,
        /** TimePeriod */
        ELAPSED_WORKOUT_TIME,
        /** Energy */
        ENERGY,
        /** Distance */
        HORIZONTAL_DISTANCE,
        /** Integer */
        MOVEMENTS,
        /** Power */
        POWER,
        /** Speed */
        SPEED
    }
}
