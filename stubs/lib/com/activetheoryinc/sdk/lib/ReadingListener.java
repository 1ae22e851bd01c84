// Stand-in for the camera exercise-tracking SDK (com.activetheoryinc.sdk.lib, a native vision
// library that no registry serves): see TalteRixCardio.java.
package com.activetheoryinc.sdk.lib;

public interface ReadingListener<T> {
    void OnNewReading(T reading);
}
