/*
 * Declares no members, so it offers only what HIFoundation provides.
 */
package highcharts.options;

import com.highsoft.highcharts.core.HIFoundation;

public final class PlainOptions extends HIFoundation {

}
