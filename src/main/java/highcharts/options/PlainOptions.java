package highcharts.options;

import com.highsoft.highcharts.core.g_2;

/**
 * Declares no options of its own beyond its superclass.
 */
public final class PlainOptions extends g_2 {

}
