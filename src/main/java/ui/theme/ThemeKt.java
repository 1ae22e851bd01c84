package ui.theme;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ProvidableCompositionLocal;

import component.ColumnComponent;
import component.Shapes;

import dimension.DimensionFactory;
import dimension.Dimensions;

import graphics.ColorOps;
import graphics.ColorValue;
import graphics.GradientBrush;
import graphics.GradientBrushes;

import line.LineStyle;

import palette.ChartPalette;

import shader.BrushShader;

import chart.shape.ChartShape;
import shape.CornerShape;
import shape.RoundedCorner;

import system.ThemeUtils;

import util.ArrayUtils;
import util.CollectionUtils;

import java.util.ArrayList;

public final class ThemeKt {

    public static final ChartTheme rememberAppColors(Composer composer) {
        composer.v(-83692954);
        ProvidableCompositionLocal localTheme = ChartThemeLocals.localChartTheme;

        composer.v(1796211020);
        ChartTheme ret = (ChartTheme) composer.z(ChartThemeLocals.localChartTheme);
        // A null result for the local falls through to building the default theme.
        if (ret == null) {
            composer.v(-1649800116);
            boolean isDark = ThemeUtils.isDarkTheme(composer);
            // The flag is boxed so it can be passed to J as an object key.
            Boolean isDarkKey = isDark;
            composer.v(1157296644);
            boolean invalid = composer.J(isDarkKey);
            Object remembered = composer.w();
            if (invalid || remembered == Composer.a_2.a) {
                ChartPalette palette;
                if (isDark) {
                    palette = ChartPalette.Dark.INSTANCE;
                } else {
                    palette = ChartPalette.Light.INSTANCE;
                }
                long axisLabelColor = ColorOps.toColor(palette.getAxisLabelColor());
                long guidelineColor = ColorOps.toColor(palette.getGuidelineColor());
                long axisLineColor = ColorOps.toColor(palette.getAxisLineColor());
                // There are three entity colors, in primary, secondary, tertiary order; both the
                // column and line lists below get exactly one entry per color in that order.
                Iterable entityColorValues = (Iterable) ArrayUtils.asList(new Long[]{palette.getPrimaryEntityColor(), palette.getSecondaryEntityColor(), palette.getTertiaryEntityColor()});
                // The size is used only as the initial ArrayList capacity; the loop adds the
                // actual entries.
                int entityCount = CollectionUtils.sizeOrDefault(entityColorValues);
                ArrayList<ColorValue> entityColors = new ArrayList<>(entityCount);
                for (Number value : (Iterable<Number>) entityColorValues) {
                    long color = ColorOps.toColor(value.longValue());
                    entityColors.add(new ColorValue(color));
                }
                long overlayColor = ColorOps.toColor(palette.getOverlayColor());
                ChartTheme.Axis axis = new ChartTheme.Axis(axisLabelColor, guidelineColor, axisLineColor);
                int columnCount = CollectionUtils.sizeOrDefault(entityColors);
                ArrayList<ColumnComponent> columns = new ArrayList<>(columnCount);
                for (ColorValue color : entityColors) {
                    int argb = ColorOps.toArgb(color.value);
                    CornerShape defaultShape = Shapes.DEFAULT;
                    RoundedCorner rounded = RoundedCorner.INSTANCE;
                    // All four corners use 40 percent with the same rounded corner, giving a
                    // symmetric shape.
                    ChartShape.PercentShape topLeft = new ChartShape.PercentShape(40, rounded);
                    ChartShape.PercentShape topRight = new ChartShape.PercentShape(40, rounded);
                    ChartShape.PercentShape bottomRight = new ChartShape.PercentShape(40, rounded);
                    ChartShape.PercentShape bottomLeft = new ChartShape.PercentShape(40, rounded);
                    CornerShape shape = new CornerShape(topLeft, topRight, bottomRight, bottomLeft);
                    Dimensions margins = DimensionFactory.createDefault();
                    columns.add(new ColumnComponent(argb, 8.0F, shape, null, margins, 0.0F, 0));
                }
                ChartTheme.Columns columnStyle = new ChartTheme.Columns(columns);
                int lineCount = CollectionUtils.sizeOrDefault(entityColors);
                ArrayList<LineStyle.Spec> lines = new ArrayList<>(lineCount);
                for (ColorValue color : entityColors) {
                    long value = color.value;
                    int argb = ColorOps.toArgb(value);
                    // The line fill is a vertical gradient between two copies of the entity color,
                    // made with 0.5F for the start and 0.0F for the end.
                    long halfTransparent = ColorValue.copy(value, 14, 0.5F);
                    ColorValue gradientStart = new ColorValue(halfTransparent);
                    long transparent = ColorValue.copy(value, 14, 0.0F);
                    GradientBrush brush = GradientBrushes.Companion.vertical(ArrayUtils.asList(new ColorValue[]{gradientStart, new ColorValue(transparent)}));
                    BrushShader fill = new BrushShader(brush);
                    lines.add(new LineStyle.Spec(argb, fill, 2042));
                }
                ChartTheme.Lines lineStyle = new ChartTheme.Lines(lines);
                ChartTheme.Decorations decorations = new ChartTheme.Decorations();
                // The overlay color is passed last, after axis, columns, lines and the empty
                // decorations.
                remembered = new ChartTheme(axis, columnStyle, lineStyle, decorations, overlayColor);
                composer.o(remembered);
            }
            composer.I();
            // On the reuse path, remembered is the object stored by the earlier build, cast back
            // to ChartTheme.
            ret = (ChartTheme) remembered;
            composer.I();
        }
        composer.I();

        composer.I();
        return ret;
    }
}
