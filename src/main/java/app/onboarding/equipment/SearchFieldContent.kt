/*
 * Renders the equipment search text field and wires it to three shared pieces: the query text, the
 * has-query flag and the view model. Typing goes through SearchQueryChangeHandler, which updates
 * both states and triggers the search. The trailing ClearSearchButton reads the flag to decide
 * whether to show and, when clicked, resets the query.
 */
package app.onboarding.equipment

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.jalrilia.compose.screens.onboarding.equipmentSteps.OnboardingEquipmentStepTwoViewModel
import theme.AppColors

/**
 * Search field; the clear button shows while a query is entered.
 */
internal class SearchFieldContent(
    private val queryState: MutableState<String>,
    private val hasQueryState: MutableState<Boolean>,
    private val viewModel: OnboardingEquipmentStepTwoViewModel
) : @Composable (Map<*, *>) -> Unit {

    @Composable
    override fun invoke(it: Map<*, *>) {
        // Reading queryState.value during composition subscribes this field to the state, so text
        // set by the change handler or the clear action is shown on the next recomposition.
        val query = queryState.value
        val shape = RoundedCornerShape(8.dp)
        // The bottom indicator lines are made transparent because the outline comes from the
        // border modifier below instead.
        val colors = TextFieldDefaults.colors(
            focusedContainerColor = Color.White,
            unfocusedContainerColor = Color.White,
            cursorColor = Color.Black,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            focusedLeadingIconColor = AppColors.icon,
            unfocusedLeadingIconColor = AppColors.icon
        )

        val modifier = Modifier
            .padding(top = 16.dp)
            .fillMaxWidth()
            .border(2.dp, AppColors.border, RoundedCornerShape(8.dp))

        // The handler and clear button are recreated on each composition and hold only references
        // to the shared states, so no state lives inside them.
        TextField(
            value = query,
            onValueChange = SearchQueryChangeHandler(queryState, hasQueryState, viewModel),
            modifier = modifier,
            label = OnboardingComposables.searchLabel,
            leadingIcon = OnboardingComposables.searchIconComposable,
            trailingIcon = ClearSearchButton(hasQueryState, queryState, viewModel),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
            singleLine = true,
            maxLines = 1,
            shape = shape,
            colors = colors
        )
    }
}
