/*
 * Strategy for drawing a path on a wrapped canvas between a start point and an end point.
 */
package graphics;

import drawing.CanvasWrapper;

import android.graphics.Paint;
import android.graphics.Path;

public interface PathRenderer {
    void draw(CanvasWrapper canvas, Paint paint, Path path, float startX, float startY, float endX, float endY);
}
