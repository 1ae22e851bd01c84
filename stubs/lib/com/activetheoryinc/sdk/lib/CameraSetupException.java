// Stand-in for the camera exercise-tracking SDK (com.activetheoryinc.sdk.lib, a native vision
// library that no registry serves): see TalteRixCardio.java.
package com.activetheoryinc.sdk.lib;

public class CameraSetupException extends Exception {
    public CameraSetupException(String message) {
        super(message);
    }
}
