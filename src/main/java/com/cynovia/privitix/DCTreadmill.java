package com.cynovia.privitix;

/** A treadmill: its incline target and the safety key state. */
public class DCTreadmill extends DCEquipment {
    private final SportData sportData = new SportData();
    private boolean safetyMotorKey;

    public DCTreadmill(String name, String address) {
        super(name, address);
    }

    @Override
    public SportData getSportData() { return sportData; }

    /** True once the machine reported a stop by its safety key. */
    public boolean getSafetyMotorKey() { return safetyMotorKey; }
    public void setSafetyMotorKey(boolean value) { safetyMotorKey = value; }

    public static class SportData extends DCSportData {
        private float targetInclinePercentage;

        public float getTargetInclinePercentage() { return targetInclinePercentage; }
        public void setTargetInclinePercentage(float value) { targetInclinePercentage = value; }
    }
}
