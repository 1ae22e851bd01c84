/*
 * Declares conversion, density, font scale, text style and scale model accessors on top of
 * PropertyStore, leaving every behavior to implementations.
 */
package app.chart.measure;

public interface DensityScope extends PropertyStore {
    float toPx(float value);

    float toDp(float value);

    boolean isEnabled();

    vf.e_2 getTextStyle();

    float getFontScale();

    float getDensity();

    sf.a_2 getScaleModel();

    float toSp(float value);

    int roundToPx(float value);
}
