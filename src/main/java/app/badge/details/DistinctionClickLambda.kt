/*
 * Click handler for a Distinction that does nothing when invoked.
 */
package app.badge.details

import com.jalrilia.distinction.Distinction

val distinctionClickLambda: (Distinction) -> Unit = { }
