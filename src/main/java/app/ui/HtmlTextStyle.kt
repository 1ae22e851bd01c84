package app.ui

import N0.z_2

/**
 * As a data class, equality, hashCode and copy() depend on linkTextStyle alone.
 */
data class HtmlTextStyle(
                          val linkTextStyle: z_2,
                          )
