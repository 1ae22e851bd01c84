package app.contentdetail

import o0.n_2
import o0.u_2

class FocusPropertiesLambda(
    private val focusRequester: u_2
) : (n_2) -> Unit {

    override fun invoke(focusProperties: n_2) {
        // The same requester is passed to all four setters: b, a, g and f.
        focusProperties.b(focusRequester)
        focusProperties.a(focusRequester)
        focusProperties.g(focusRequester)
        focusProperties.f(focusRequester)
    }
}
