/*
 * Holds three float defaults and an inclusive range check against a layout's head and end indexes.
 */
package lazylayout;

public final class LazyLayoutDefaults {

    public static final float DefaultDistanceLimit = 2500f;
    public static final float DefaultVelocityLimit = 1500f;
    public static final float DefaultItemSpacing = 50f;

    /**
     * Both ends count: with head 3 and end 7, indexes 3 through 7 pass and 8 fails.
     */
    public static final boolean isIndexInRange(LazyListLayoutInfo layoutInfo, int index) {
        int headIndex = layoutInfo.getHeadIndex();
        return index <= layoutInfo.getEndIndex() && headIndex <= index;
    }
}
