/*
 * Implements ReadingListener for CameraError readings, and each reading only has toString called
 * on it.
 */
package camera;

import com.activetheoryinc.sdk.lib.CameraError;
import com.activetheoryinc.sdk.lib.ReadingListener;

public final class CameraReadingListener implements ReadingListener<CameraError> {

  /**
   * The string produced is discarded.
   */
  @Override public void OnNewReading(CameraError o) {
    o.toString();
  }

}
