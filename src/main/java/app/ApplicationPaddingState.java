/*
 * Immutable horizontal and vertical padding pair with value equality, so two instances holding the
 * same numbers compare equal and hash alike.
 */
package app;

public final class ApplicationPaddingState {

    public final int horizontal;

    public final int vertical;

    /**
     * The no-argument form gives zero padding on both axes.
     */
    public ApplicationPaddingState() {
        this(0, 0);
    }

    public ApplicationPaddingState(final int horizontal, final int vertical) {
        super();
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ApplicationPaddingState)) return false;

        final ApplicationPaddingState otherApplicationPaddingState = (ApplicationPaddingState) other;

        if (horizontal != otherApplicationPaddingState.horizontal) return false;
        if (vertical != otherApplicationPaddingState.vertical) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is horizontal times 31 plus vertical, so (2, 3) gives 2*31+3 = 65; overflow
        // just wraps, and equal objects still hash equally.
        int r = horizontal;
        r *= 31;
        r += vertical;
        return r;
    }

    @Override
    public final String toString() {
        return "ApplicationPaddingState("
                + "horizontal=" + horizontal
                + ", vertical=" + vertical
                + ")";
    }
}
