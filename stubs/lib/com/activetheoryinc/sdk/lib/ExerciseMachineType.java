// Stand-in for the camera exercise-tracking SDK (com.activetheoryinc.sdk.lib, a native vision
// library that no registry serves): see TalteRixCardio.java.
package com.activetheoryinc.sdk.lib;

public enum ExerciseMachineType {
    BG_MACHINE_TYPE_UNDEFINED, BG_BIKE, BG_ERG, BG_ELLIPTICAL, BG_TREADMILL
}
