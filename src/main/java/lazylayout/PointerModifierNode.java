/*
 * A modifier node subclass with two mutable y.G_2 fields; its H override ignores both arguments
 * and returns the node itself.
 */
package lazylayout;

import F0.k0_2;

public final class PointerModifierNode extends androidx.compose.ui.d_2.c_2 implements k0_2 {
    public y.G_2<Float> scrollAnimation;
    public y.G_2<b1.n_2> bounds;

    public PointerModifierNode() {
        throw null;
    }

    public PointerModifierNode(int unused) {
    }

    @Override
    public final Object H(b1.e_2 density, Object obj) {
        return this;
    }
}
