/*
 * Immutable record of an item's start index, its size and its content, validated when constructed.
 */
package lazylayout;

public final class IndexedItem<T> {
    public final int startIndex;
    public final int size;
    public final T content;

    public IndexedItem(int startIndex, int size, androidx.compose.foundation.lazy.layout.b_2.a_2 content) {
        super();
        this.startIndex = startIndex;
        this.size = size;
        this.content = (T) content;
        // Checks run after assignment and reject a negative start or a size of zero or less, so a
        // size of 0 throws IllegalArgumentException.
        if (this.startIndex < 0) {
            throw new IllegalArgumentException(o.h_2.a(this.startIndex, "startIndex should be >= 0, but was ").toString());
        } else if (this.size <= 0) {
            throw new IllegalArgumentException(o.h_2.a(this.size, "size should be >0, but was ").toString());
        }
    }
}
