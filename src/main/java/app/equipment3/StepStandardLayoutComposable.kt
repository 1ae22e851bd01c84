/*
 * Places a question label above a CountryPicker inside a column and hands the picker the shared
 * step content card as its content slot.
 */
package app.equipment3

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import app.onboarding3.LabelText
import app.ui.device.CountryPicker

@Composable
fun ColumnScope.StepStandardLayoutComposable() {
    LabelText(stringResource(R.string.EQUIPMENT_LIST_ITEM_REPRESENT_QUESTION))
    CountryPicker(content = StepComposables.stepContentComposable)
}
