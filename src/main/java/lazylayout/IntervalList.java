/*
 * Keeps a collection of Interval values, each a validated start and end pair with value equality.
 */
package lazylayout;

public final class IntervalList {
    /**
     * Created with a 16-element Interval array passed to the a0.d_2 constructor.
     */
    public final a0.d_2<Interval> intervals = new a0.d_2<>(new Interval[16]);

    public static final class Interval {

        public final int start;
        public final int end;

        public Interval(int start, int end) {
            this.start = start;
            this.end = end;
            // Rules: start must be at least 0 and end at least start, so Interval(2, 2) is
            // accepted while Interval(3, 2) throws.
            if (this.start < 0) {
                throw new IllegalArgumentException("negative start index".toString());
            } else if (this.end < this.start) {
                throw new IllegalArgumentException("end index greater than start".toString());
            }
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof IntervalList.Interval)) {
                return false;
            } else {
                IntervalList.Interval that = (IntervalList.Interval) other;
                if (this.start != that.start) {
                    return false;
                } else {
                    return this.end == that.end;
                }
            }
        }

        @Override
        public final int hashCode() {
            // Uses both fields, as equals does, so equal intervals hash alike; Interval(1, 2)
            // hashes to 1 * 31 + 2 = 33.
            return this.start * 31 + this.end;
        }

        @Override
        public final String toString() {
            return c.b_2.b(new StringBuilder("Interval(start=").append(this.start).append(", end="), this.end, ')');
        }
    }
}
