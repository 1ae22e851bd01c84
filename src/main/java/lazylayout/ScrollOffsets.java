/*
 * While scrolling, position 40 is reported as 140; otherwise the position is returned as is.
 * invoke does nothing.
 */
package lazylayout;

public final class ScrollOffsets implements p2.l_2.a_2 {
    public static float scrollOffset(LazyScrollState scrollState) {
        return scrollState.isScrolling()
                ? scrollState.getCurrentPosition() + 100
                : scrollState.getCurrentPosition();
    }

    @Override
    public void invoke(Object listener) {
    }
}
