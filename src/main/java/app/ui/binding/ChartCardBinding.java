/*
 * Abstract binding that exposes a chart view and its title label as final fields, set once by the
 * constructor, which registers 0 observable local fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import com.highsoft.highcharts.core.HIChartView;

public abstract class ChartCardBinding extends androidx.databinding.ViewDataBinding {
   public final HIChartView chartView;
   public final TextView chartTitle;

public ChartCardBinding(Object _bindingComponent, View _root, HIChartView chartView, TextView chartTitle) {
      super(_bindingComponent, _root, 0);
      this.chartView = chartView;
      this.chartTitle = chartTitle;
   }
}
