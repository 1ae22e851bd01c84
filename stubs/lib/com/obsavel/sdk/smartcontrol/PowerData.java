// Stand-in for the smart-trainer SDK's power reading (see SmartControl.java).
package com.obsavel.sdk.smartcontrol;

public class PowerData {
    public int power;
    public double speedKPH;
    public double cadenceRPM;
}
