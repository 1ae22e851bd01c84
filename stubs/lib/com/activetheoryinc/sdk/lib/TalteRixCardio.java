// Stand-in for the camera exercise-tracking SDK (com.activetheoryinc.sdk.lib, a native vision
// library that no registry serves): see TalteRixCardio.java.
package com.activetheoryinc.sdk.lib;

// The vision engine, which reads cadence and effort from camera frames and the phone's vibration,
// is native code that this build does not have: it is not rebuilt. Frames and vibration samples
// are taken in, but no movement is ever detected, so
// the reading stays at its start (time 0, cadence and effort 0) and nothing renders into the
// feedback texture.

public final class TalteRixCardio {
    private static final ExerciseReadingData reading = new ExerciseReadingData();

    private TalteRixCardio() {}

    public static void BGInitCardio(String readingClass, int width, int height) {}

    public static void BGStartSessionWithMachine(ExerciseMachineType type) {}

    public static void BGSetFeedbackStyle(FeedbackStyleType style) {}

    public static void BGSetDeviceOrientation(int orientation) {}

    public static void BGCopyAndResizeVideoFrame(byte[] frame, int width, int height, double timestamp, int orientation) {}

    public static void BGProcessVideoFrame() {}

    public static void BGInputVibration(float x, float y, float z) {}

    public static synchronized ExerciseReadingData BGGetExerciseReadingData() { return reading; }

    public static void BGStartFeedbackRender(int textureId) {}

    public static void BGRenderToTexture() {}
}
