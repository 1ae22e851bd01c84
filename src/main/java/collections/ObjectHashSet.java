/*
 * Keeps distinct objects in an open-addressing table with linear probing. add mixes the hash,
 * walks forward from the home slot to an equal element or an empty slot, and doubles the table
 * once size reaches threshold. shiftBack removes an element by moving later chain members back
 * into the gap, so probe chains keep no holes. The public table, mask and threshold must be set up
 * by the caller: the table length must be a power of two, mask must be one less, and threshold
 * must stay below the length. A null object throws on hashCode.
 */
package collections;

public final class ObjectHashSet<T> {

    public T[] table;
    public int mask;
    public int size;
    public int threshold;

    public final void add(Object obj) {
        T[] table = this.table;
        int i = this.mask;
        // Fibonacci hashing spreads the hash codes over the table.
        int iHashCode = obj.hashCode() * (-1640531527);
        // XORs the high half into the low half before masking, since a mask such as 15 keeps only
        // the low four bits and the high bits would otherwise never count.
        int i2 = (iHashCode ^ (iHashCode >>> 16)) & i;
        T t = table[i2];
        if (t != null) {
            if (t.equals(obj)) {
                return;
            }
            do {
                i2++;
                i2 &= i;
                T t2 = table[i2];
                if (t2 == null) {
                    break;
                }
                if (t2.equals(obj)) {
                    return;
                }
            } while (true);
        }
        // Reached only on an empty slot; a duplicate has already returned without changing size.
        table[i2] = (T) obj;
        int i4 = this.size + 1;
        this.size = i4;
        if (i4 >= this.threshold) {
            // Grow to twice the capacity and reinsert every element.
            T[] tArr = this.table;
            int length = tArr.length;
            int i6 = length << 1;
            int i7 = i6 - 1;
            T[] tArr2 = (T[]) new Object[i6];
            // Scans the old table downward from its end, one non-null element per remaining count
            // in i4, so the loop stops right after the last element moves.
            while (i4 != 0) {
                T t3;
                do {
                    length--;
                    t3 = tArr[length];
                } while (t3 == null);
                int iHashCode2 = t3.hashCode() * (-1640531527);
                int i9 = (iHashCode2 ^ (iHashCode2 >>> 16)) & i7;
                if (tArr2[i9] != null) {
                    do {
                        i9 += 1;
                        i9 &= i7;
                    } while (tArr2[i9] != null);
                }
                tArr2[i9] = tArr[length];
                i4--;
            }
            this.mask = i7;
            // For example, length 16 grows to 32, mask 31 and threshold 24.
            this.threshold = (int) (i6 * 0.75f);
            this.table = tArr2;
        }
    }

    // Backward-shift deletion: closes the gap left at slot i of the probe chain.
    public final void shiftBack(Object[] objArr, int i, int i2) {
        Object obj;
        this.size--;
        do {
            int i3 = i + 1;
            while (true) {
                i3 &= i2;
                obj = objArr[i3];
                if (obj == null) {
                    objArr[i] = null;
                    return;
                }
                int iHashCode = obj.hashCode() * (-1640531527);
                int i4 = (iHashCode ^ (iHashCode >>> 16)) & i2;
                // True when the element at i3 may move into gap i, meaning its home slot i4 lies
                // outside the cyclic range (i, i3]. The two branches cover whether the scan
                // wrapped past the table end.
                if (i <= i3 ? i >= i4 || i4 > i3 : i >= i4 && i4 > i3) {
                    break;
                } else {
                    i3++;
                }
            }
            // The moved element's old slot becomes the new gap to fill.
            objArr[i] = obj;
            i = i3;
        } while (true);
    }
}
