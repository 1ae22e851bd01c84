/*
 * Declares an accessor that reports a source's OptionType.
 */
package app.filter.ui;

import option.OptionType;

public interface FilterSource {
  OptionType getOptionType();
}
