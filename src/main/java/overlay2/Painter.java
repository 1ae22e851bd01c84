/*
 * Declares drawing steps for an overlay along an axis: a drawability check, path building, bound
 * and offset measuring, x and y scale for a geometry vertex, and applying itself to a canvas.
 */
package overlay2;

import java.util.List;

import app.chart.measure.DensityScope;

import drawing.CanvasWrapper;

import shapes.Bounds;

import shapes.Geometry;

public interface Painter {

    boolean canDraw(CanvasWrapper canvasWrapper);

    List buildPath(
            CanvasWrapper canvasWrapper,
            float first,
            float second,
            Anchor.Axis axis
    );

    List<Float> measureBounds(
            DensityScope densityScope,
            float first,
            float second,
            Anchor.Axis axis
    );

    List<Float> computeOffsets(
            DensityScope densityScope,
            Anchor.Axis axis
    );

    float computeScaleX(Geometry.Vertex vertex, float rX, float rY);

    float computeScaleY(Geometry.Vertex vertex, float rX, float rY);

    void apply(CanvasWrapper canvasWrapper, Anchor.Axis axis);

    final class PainterDefaults {

        // Bit 1 of mask selects the default value 100.
        public static Bounds createDefault(int first, int mask) {
            // For example, mask 1 gives Bounds(100, true) whatever first is, while mask 0 keeps
            // first; the second argument is always true.
            return new Bounds(
                    ((mask & 1) != 0) ? 100 : first,
                    true
            );
        }
    }
}
