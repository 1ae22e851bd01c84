/*
 * Defers a CountryList call as a two-argument function. The incoming changed value is unused;
 * index, with its lowest bit set, goes through Y.F0_2.a instead.
 */
package app.ui

import app.filter.ui.CountryOption
import kotlin.jvm.internal.Lambda

internal class ItemListContent(
    private val index: Int,
    private val count: Int,
    private val items: List<CountryOption>,
    private val onItemClick: (CountryOption) -> Unit,
    private val checked: Boolean,
) : Lambda<Unit>(2), Function2<Y.l_2, Int, Unit> {
    override fun invoke(composer: Y.l_2, changed: Int) {
        CountryList(Y.F0_2.a(index or 1), count, composer, items, onItemClick, checked)
    }
}
