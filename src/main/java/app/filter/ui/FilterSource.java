package app.filter.ui;

import measure.MeasureType;

/**
 * Implemented by anything that reports which MeasureType it filters on.
 */
public interface FilterSource {
  MeasureType getMeasureType();
}
