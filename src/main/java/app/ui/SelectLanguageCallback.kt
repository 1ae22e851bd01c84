/*
 * Radio-button click handler that sends the same selected state as SelectLanguageAction, so both
 * controls mark the group selected and neither clears it.
 */
package app.ui

import com.jalrilia.common.GroupLang
import com.jalrilia.filter.FilterLanguage
import com.jalrilia.filter.FilterOptionState

internal class SelectLanguageCallback(
    private val onSelect: (FilterLanguage, FilterOptionState<Boolean>) -> Unit,
    private val language: FilterLanguage,
    private val lang: GroupLang
) : () -> Unit {

    override fun invoke() {
        onSelect(language, FilterOptionState(lang.groupId, true, null))
    }
}
