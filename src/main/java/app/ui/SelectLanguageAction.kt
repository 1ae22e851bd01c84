/*
 * Row click handler that reports the language's group as selected, always with true, for the given
 * filter through onSelect.
 */
package app.ui

import com.jalrilia.common.GroupLang
import com.jalrilia.filter.FilterLanguage
import com.jalrilia.filter.FilterOptionState

internal class SelectLanguageAction(
    private val onSelect: (FilterLanguage, FilterOptionState<Boolean>) -> Unit,
    private val language: FilterLanguage,
    private val lang: GroupLang
) : () -> Unit {

    override fun invoke() {
        onSelect(language, FilterOptionState(lang.groupId, true, null))
    }
}
