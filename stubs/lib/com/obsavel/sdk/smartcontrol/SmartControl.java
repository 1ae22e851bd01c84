// Stand-in for the smart-trainer SDK's packet codec (com.obsavel.sdk.smartcontrol; the SDK's
// KineticSDK and Authorizer are in the tree). The trainer's power packets and control commands are
// the vendor's own format, which this build does not have: the device is not rebuilt, so a packet
// is refused as data this codec can't read, and a command is refused as the SDK refuses an
// unauthorized caller.
package com.obsavel.sdk.smartcontrol;

import com.obsavel.sdk.exceptions.APIKeyException;
import com.obsavel.sdk.exceptions.InvalidDataException;

public final class SmartControl {
    private SmartControl() {}

    public static PowerData ProcessPowerData(byte[] data, byte[] systemId) throws InvalidDataException, APIKeyException {
        if (data == null || systemId == null) throw new InvalidDataException("No data or no system id");
        throw new InvalidDataException("The trainer's power packets can't be read in this build");
    }

    public static byte[] SetSimulationMode(double riderMass, double rollingResistance, double windResistance,
                                           double grade, double windSpeed) throws APIKeyException {
        throw new APIKeyException("The trainer's control commands can't be made in this build");
    }
}
