/*
 * Shared one-argument Int callback that ignores its argument and does nothing.
 */
package app.ui

object UnitLambda: Function1<Int, Unit> {

            override fun invoke(p1: Int) = Unit

        }
