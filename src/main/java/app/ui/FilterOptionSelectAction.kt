/*
 * Binds a filter option to a selection callback. Invoking this no-argument action passes that
 * captured option to onSelect.
 */
package app.ui

import com.jalrilia.filter.BaseFilterOption
import kotlin.jvm.internal.Lambda

internal class FilterOptionSelectAction(
    private val onSelect: (BaseFilterOption<*, *>) -> Unit,
    private val option: BaseFilterOption<*, *>,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        onSelect(option)
    }
}
