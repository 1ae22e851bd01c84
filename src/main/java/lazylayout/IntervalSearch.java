/*
 * Binary search over IndexedItem entries that must be sorted by ascending startIndex.
 */
package lazylayout;

public final class IntervalSearch {
    /** Binary search for the item whose start index is the last one not above {@code index}. */
    public static final int findIndex(int index, a0.d_2 items) {
        int size = items.c;
        int low = 0;
        for (int high = size - 1; low < high; ) {
            int mid = low + (high - low) / 2;
            int midStart = ((IndexedItem) items.a[mid]).startIndex;
            if (midStart != index) {
                if (midStart < index) {
                    low = mid + 1;
                    // If the next entry already starts past index, mid is the answer: starts 0, 3,
                    // 7 with index 5 give 1.
                    if (index < ((IndexedItem) items.a[low]).startIndex) {
                        low = mid;
                        break;
                    }
                } else {
                    high = mid - 1;
                }
            } else {
                low = mid;
                break;
            }
        }

        // An empty list yields 0, and so does an index below the first start.
        return low;
    }
}
