package app.contentdetail

import Uh.H_2
import o0.u_2

class FocusRouteCoroutine(
    private val flag: Boolean?,
    private val falseRequester: u_2,
    private val trueRequester: u_2
) {
    suspend operator fun invoke(scope: H_2) {
        when {
            // A null flag routes like false, so only true reaches trueRequester.
            flag == null -> falseRequester.a()
            flag -> trueRequester.a()
            else -> falseRequester.a()
        }
    }
}
