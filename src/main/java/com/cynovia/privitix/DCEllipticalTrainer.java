package com.cynovia.privitix;

/** An elliptical (cross) trainer: its incline as a whole number. */
public class DCEllipticalTrainer extends DCEquipment {
    private final SportData sportData = new SportData();

    public DCEllipticalTrainer(String name, String address) {
        super(name, address);
    }

    @Override
    public SportData getSportData() { return sportData; }

    public static class SportData extends DCSportData.Resistive {
        public int mIncline;

        public void setmIncline(int value) { mIncline = value; }
    }
}
