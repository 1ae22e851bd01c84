/*
 * Measure scope extension returning an item index's placeables under constraints.
 */
package lazylayout;

import java.util.List;

public interface ItemPlaceablesProvider extends D0.K_2 {
    List<D0.c0_2> getPlaceables(int index, long constraints);
}
