package app.media;

import app.serial2.MediaUtils;

/**
 * Holds a reference to a {@link MediaUtils} device.
 */
public final class DeviceHolder {

    /**
     * Assigned once in the constructor and never replaced.
     */
    public final MediaUtils device;

    public DeviceHolder(MediaUtils device) {
        this.device = device;
    }
}
