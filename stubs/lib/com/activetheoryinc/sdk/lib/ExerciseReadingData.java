// Stand-in for the camera exercise-tracking SDK (com.activetheoryinc.sdk.lib, a native vision
// library that no registry serves): see TalteRixCardio.java.
package com.activetheoryinc.sdk.lib;

public class ExerciseReadingData {
    /** Seconds, the time of the frame the reading comes from. */
    public double timestamp;
    public float cadence;
    public float effort;
}
