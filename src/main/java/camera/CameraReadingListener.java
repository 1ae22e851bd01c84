package camera;

import com.activetheoryinc.sdk.lib.CameraError;
import com.activetheoryinc.sdk.lib.ReadingListener;

public final class CameraReadingListener implements ReadingListener {

  /**
   * Every reading is cast to CameraError, and any other type throws ClassCastException. The string
   * produced is discarded.
   */
  @Override public void OnNewReading(Object o) {
    ((CameraError) o).toString();
  }

}
