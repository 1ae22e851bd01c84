/*
 * Maps item keys to indexes and back; EMPTY, the shared instance of the nested class, answers -1
 * for every key and null for every index.
 */
package lazylayout;

public interface KeyIndexMapping {
    final class EmptyKeyIndexMapping implements KeyIndexMapping {
        public final static EmptyKeyIndexMapping EMPTY = new EmptyKeyIndexMapping();

        @Override
        public final int indexOf(Object key) {
            return -1;
        }

        @Override
        public final Object getKey(int index) {
            return null;
        }
    }

    int indexOf(Object key);

    Object getKey(int index);
}
