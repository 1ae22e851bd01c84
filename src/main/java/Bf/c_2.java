/*
 * Callback contract that draws into the given Path from x and y sizes, right and bottom edges, and
 * a tick direction.
 */
package Bf;

import android.graphics.Path;

public interface c_2 {
    void a(float getXSize, float getYSize, float right, float bottom, b_2 tickDirection, Path drawerPath);
}
