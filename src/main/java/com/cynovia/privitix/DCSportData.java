package com.cynovia.privitix;

/**
 * The live readings of a connected equipment, as its data notifications fill them: speed in km/h,
 * distance in km, energy in kcal, elapsed time in seconds. Each machine type adds its own fields.
 */
public class DCSportData {
    private float currentSpeedKmPerHour;
    private float currentSessionAverageSpeed;
    private int analogHeartRate;
    private float currentSessionCumulativeKM;
    private int currentSessionCumulativeKCal;
    private long elapsedTime;

    public float getCurrentSpeedKmPerHour() { return currentSpeedKmPerHour; }
    public void setCurrentSpeedKmPerHour(float value) { currentSpeedKmPerHour = value; }
    public float getCurrentSessionAverageSpeed() { return currentSessionAverageSpeed; }
    public void setCurrentSessionAverageSpeed(float value) { currentSessionAverageSpeed = value; }
    public int getAnalogHeartRate() { return analogHeartRate; }
    public void setAnalogHeartRate(int value) { analogHeartRate = value; }
    public float getCurrentSessionCumulativeKM() { return currentSessionCumulativeKM; }
    public void setCurrentSessionCumulativeKM(float value) { currentSessionCumulativeKM = value; }
    public int getCurrentSessionCumulativeKCal() { return currentSessionCumulativeKCal; }
    public void setCurrentSessionCumulativeKCal(int value) { currentSessionCumulativeKCal = value; }
    public long getElapsedTime() { return elapsedTime; }
    public void setElapsedTime(long value) { elapsedTime = value; }

    /** Bikes, rowers and elliptical trainers: resistance level, power and cadence. */
    public static class Resistive extends DCSportData {
        private int torqueResistanceLevel;
        private int watt;
        private int currentRPM;

        public int getTorqueResistanceLevel() { return torqueResistanceLevel; }
        public void setTorqueResistanceLevel(int value) { torqueResistanceLevel = value; }
        public int getWatt() { return watt; }
        public void setWatt(int value) { watt = value; }
        public int getCurrentRPM() { return currentRPM; }
        public void setCurrentRPM(int value) { currentRPM = value; }
    }
}
