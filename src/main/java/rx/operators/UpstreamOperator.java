/*
 * Base class for operators that wrap a single i_2 source, held in the final source field.
 */
package rx.operators;

import H1.i_2;

public abstract class UpstreamOperator<T, U> extends i_2 {
    public final i_2 source;

    public UpstreamOperator(i_2 source) {
        this.source = source;
    }
}
