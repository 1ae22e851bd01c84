package app.ui;

import kotlin.jvm.functions.Function1;

public final class ToggleComposables {
    public static final void ToggleSwitchPreview(final int changed, final Y.l_2 composer) {
        final Y.n_2 composerImpl = composer.g(628910454);
        // The body runs whenever changed is non-zero or the composer does not permit skipping.
        if (changed != 0 || !composerImpl.h()) {
            ToggleSwitch(0, 0, composerImpl, !z.B_2.a(composerImpl));
        }
        else {
            composerImpl.E();
        }
        final Y.D0_2 scope = composerImpl.Z();
        if (scope != null) {
            scope.d = new FilterRadioBoxLambda(changed);
        }
    }

    /**
     * Bit 1 of defaults means darkIcons was omitted, in which case it falls back to false.
     */
    public static final void ToggleSwitch(final int changed, final int defaults, final Y.l_2 composer, boolean darkIcons) {
        final Y.n_2 composerImpl = composer.g(1725985515);
        final int useDefault = defaults & 0x1;
        int dirty;
        if (useDefault != 0) {
            dirty = changed | 0x6;
        }
        else if ((changed & 0xE) == 0x0) {
            if (composerImpl.a(darkIcons)) {
                dirty = 4;
            }
            else {
                dirty = 2;
            }
            dirty |= changed;
        }
        else {
            dirty = changed;
        }
        // Skips only when darkIcons is known to be unchanged and skipping is permitted.
        if ((dirty & 0xB) == 0x2 && composerImpl.h()) {
            composerImpl.E();
        }
        else {
            if (useDefault != 0) {
                darkIcons = false;
            }
            final f6.a_2 controller = f6.d_2.a(composerImpl);
            composerImpl.v(154944235);
            // Both checks always run so the composer records the key
            final boolean invalid = (dirty & 0xE) == 0x4 | composerImpl.J(controller);
            Object remembered = composerImpl.w();
            // Rebuilds the effect when darkIcons or the controller changed, or when nothing was
            // remembered yet.
            if (invalid || remembered == Y.l_2.a_2.a) {
                remembered = new SliderDisposableEffect(controller, darkIcons);
                composerImpl.o(remembered);
            }
            final Function1 effect = (Function1) remembered;
            composerImpl.V(false);
            Y.P_2.c(controller, effect, composerImpl);
        }
        final Y.D0_2 scope = composerImpl.Z();
        if (scope != null) {
            // Restarts with the caller's original changed and defaults values.
            scope.d = new ToggleLambda(darkIcons, changed, defaults);
        }
    }
}
