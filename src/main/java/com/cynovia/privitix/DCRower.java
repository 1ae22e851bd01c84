/*
 * Holds a rowing machine's live readings in a single SportData object, which adds stroke rate,
 * stroke count and pace to the resistive readings shared with bikes and trainers.
 */
package com.cynovia.privitix;

/** A rowing machine: stroke rate and count, pace per 500 m. */
public class DCRower extends DCEquipment {
    private final SportData sportData = new SportData();

    public DCRower(String name, String address) {
        super(name, address);
    }

    /**
     * The return type is narrowed to the rower's SportData, so callers reach the stroke fields
     * without a cast; every call returns the same final object.
     */
    @Override
    public SportData getSportData() { return sportData; }

    public static class SportData extends DCSportData.Resistive {
        private int currentSPM;
        private int count;
        private int timePer500mInSeconds;

        public int getCurrentSPM() { return currentSPM; }
        public void setCurrentSPM(int value) { currentSPM = value; }
        public int getCount() { return count; }
        public void setCount(int value) { count = value; }
        public int getTimePer500mInSeconds() { return timePer500mInSeconds; }
        public void setTimePer500mInSeconds(int value) { timePer500mInSeconds = value; }
    }
}
