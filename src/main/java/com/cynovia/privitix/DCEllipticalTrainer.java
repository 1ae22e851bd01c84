package com.cynovia.privitix;

import com.cynovia.privitix.commands.DCGetInfoValueCommand;
import com.cynovia.privitix.commands.elliptical.DCElConsole5GetInfoValueCommand;

import java.util.Map;

/** An elliptical (cross) trainer: its incline as a whole number. */
public class DCEllipticalTrainer extends DCEquipment {
    /** Flips between 0 and 1 with each info request, which alternates the console 5's two request frames. */
    public static float commandCount;
    private final SportData sportData = new SportData();

    public DCEllipticalTrainer(String name, String address) {
        super(name, address);
    }

    @Override
    public SportData getSportData() { return sportData; }

    @Override
    protected DCGetInfoValueCommand newGetInfoValueCommand() { return new DCElConsole5GetInfoValueCommand(); }

    @Override
    protected void applyInfoValues(Map<String, Object> info) {
        super.applyInfoValues(info);
        if (info.get("incline") instanceof Integer) {
            sportData.setmIncline((Integer) info.get("incline"));
        }
    }

    public static class SportData extends DCSportData.Resistive {
        public int mIncline;

        public void setmIncline(int value) { mIncline = value; }
    }
}
