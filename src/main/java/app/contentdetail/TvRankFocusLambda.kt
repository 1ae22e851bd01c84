package app.contentdetail

import o0.n_2
import o0.u_2

class TvRankFocusLambda (
    private val firstFocusRequester: u_2,
    private val secondFocusRequester: u_2
) : (n_2) -> Unit {
    /**
     * @param focusProperties - FocusProperties
     */
    override fun invoke(focusProperties: n_2) {
        // Only b gets firstFocusRequester; a, f and g all get secondFocusRequester.
        focusProperties.b(firstFocusRequester)
        focusProperties.a(secondFocusRequester)
        focusProperties.f(secondFocusRequester)
        focusProperties.g(secondFocusRequester)
    }

}
