/*
 * Each bike owns one resistive sport data object, made with the instance and returned by every
 * getSportData call.
 */
package com.cynovia.privitix;

/** An exercise bike. */
public class DCBike extends DCEquipment {
    private final DCSportData.Resistive sportData = new DCSportData.Resistive();

    public DCBike(String name, String address) {
        super(name, address);
    }

    @Override
    public DCSportData.Resistive getSportData() { return sportData; }
}
