/*
 * Passes x and y to its base constructor; MercatorProjection.toWorldPoint returns this type.
 */
package map.projection;

@Deprecated
public final class WorldPoint extends m9.b_2 {
    public WorldPoint(double x, double y) {
        super(x, y);
    }
}
