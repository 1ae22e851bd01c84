// Stand-in for the camera exercise-tracking SDK (com.activetheoryinc.sdk.lib, a native vision
// library that no registry serves): see TalteRixCardio.java.
package com.activetheoryinc.sdk.lib;

// The camera is the platform's: the front camera (else the first one) is opened once and shared.

import android.hardware.Camera;

public class TalteRixCameraController {
    private static TalteRixCameraController instance;
    private Camera camera;
    private Camera.CameraInfo cameraInfo;

    public static synchronized TalteRixCameraController GetInstance() {
        if (instance == null) instance = new TalteRixCameraController();
        return instance;
    }

    /** The shared camera, or null when the device has none or it can't be opened. */
    public synchronized Camera GetCamera() {
        if (camera == null && Camera.getNumberOfCameras() > 0) {
            int chosen = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    chosen = i;
                    break;
                }
            }
            try {
                camera = Camera.open(chosen);
                cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(chosen, cameraInfo);
            } catch (RuntimeException e) {
                camera = null;
                cameraInfo = null;
            }
        }
        return camera;
    }

    public synchronized Camera.CameraInfo getCameraInfo() { return cameraInfo; }

    public static synchronized void Close() {
        if (instance != null && instance.camera != null) {
            instance.camera.release();
            instance.camera = null;
            instance.cameraInfo = null;
        }
    }
}
