package app.contentdetail

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class TvRankFocusLambda (
    private val firstFocusRequester: FocusRequester,
    private val secondFocusRequester: FocusRequester
) : (FocusProperties) -> Unit {
    /**
     * @param focusProperties - FocusProperties
     */
    override fun invoke(focusProperties: FocusProperties) {
        // Only up gets firstFocusRequester; right, left and down all get secondFocusRequester.
        focusProperties.up = firstFocusRequester
        focusProperties.right = secondFocusRequester
        focusProperties.left = secondFocusRequester
        focusProperties.down = secondFocusRequester
    }

}
