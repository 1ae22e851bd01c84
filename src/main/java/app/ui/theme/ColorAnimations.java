package app.ui.theme;

import material.LocalThemeColors;
import material.ThemeColors;

import runtime.Composer;

import graphics.Color2;

import transitions.Destination;
import transitions.GlideTileCallback;

import animation.AddItemWorker;
import animation.AnimationSpecsKt;
import animation.ButtonColorsOff;
import animation.ColorAnimatable;
import animation.Easing;
import animation.RepeatSpec;
import animation.ShowAllState;
import animation.StatefulComposableHelper;

public final class ColorAnimations {

    /**
     * Color that keeps animating between the theme's base color and {@link ColorPalette#swatch3},
     * reversing direction on every cycle.
     *
     * @param $composer The Composer for the current composable scope.
     * @return The animated color as a packed long.
     */
    public static long infiniteColor(Composer $composer) {
        $composer.startGroup(1827793008);
        ButtonColorsOff transition = StatefulComposableHelper.rememberTransition(null, $composer, 1);
        long enabledColor = ((ThemeColors) $composer.consume(LocalThemeColors.local)).baseColor;

        long disabledColor = ColorPalette.swatch3;
        // durationSpec(1000, ...) sets the length of one cycle with standard easing.
        // AddItemWorker.Reverse makes successive cycles alternate direction, as the method doc
        // states.
        RepeatSpec animationSpec =  AnimationSpecsKt.repeatSpec(
                AnimationSpecsKt.durationSpec(1000, 0,
                        Easing.standard, 2), AddItemWorker.Reverse, 0L, 4);

        // The animatable is created only when the slot is empty, starting at disabledColor. Later
        // recompositions reuse the stored instance, so its progress survives.
        Object it = ShowAllState.rememberedValue(1901963533, -492369756, $composer);
        if ((it == Composer.ComposerCompanion.EMPTY)) {
            int i = Color2.classTag;
            it = (ColorAnimatable) GlideTileCallback.converterFactory.invoke(Color2.colorSpace(disabledColor));
            $composer.storeValue(it);
        }
        // Every endGroup here must balance a group opened earlier. Dropping or reordering any of
        // them breaks the composer's group structure.
        $composer.endGroup();
        final ColorAnimatable controller2 = (ColorAnimatable) it;
        ButtonColorsOff.TransitionState it$iv = StatefulComposableHelper.animateValue(
            transition, new Color2(enabledColor), new Color2(disabledColor)
            , controller2, animationSpec,
            "", $composer, 0);
        $composer.endGroup();
        // The packed long inside Color2 is what callers receive.
        long packedValue$iv = ((Color2) it$iv.current.getValue()).value;
        $composer.endGroup();
        return packedValue$iv;
    }

    /**
     * Animates a color change based on the state of a toggle or boolean condition.
     *
     * This function uses {@link Destination} to smoothly transition between
     * two colors: [enabledColor] and [disabledColor].
     *
     * @param toggleState The boolean state that determines which color is shown.
     * @param enabledColor The target color for when [toggleState] is true.
     * @param disabledColor The target color for when [toggleState] is false.
     * @param $composer The Composer for the current composable scope.
     * @return The animated color as a packed long.
     */
    public static long animatedColor(boolean toggleState, long enabledColor, long disabledColor,  Composer $composer) {
        $composer.startGroup(-1097687946);
        // Only the target flips with toggleState, and Destination.animate moves the shown color
        // toward it. The remaining arguments are passed unchanged.
        long packedValue = ((Color2) Destination.animate(toggleState ? enabledColor : disabledColor, null, "",
                $composer, 'ƀ', 10).getValue()).value;
        $composer.endGroup();
        return packedValue;
    }
}
