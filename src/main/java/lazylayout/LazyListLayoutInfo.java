/*
 * Contract for reading and setting a list's index window; isIndexInRange treats head and end as
 * inclusive bounds.
 */
package lazylayout;

public interface LazyListLayoutInfo {

    void setRange(int first, int second);

    int getCount();

    float getSize(int first, int second);

    int getHeadIndex();

    int getEndIndex();

    int getItemCount();

    int getAnchor(int index);

    int getStartIndex();
}
