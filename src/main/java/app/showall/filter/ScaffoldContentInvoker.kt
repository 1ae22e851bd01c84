package app.showall.filter

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance

class ScaffoldContentInvoker(
    private val scaffold: LazyListScope,
    private val state: State<ShowAllState>
) : (() -> Unit) {

    /**
     * Each call appends one item; the fixed key keeps the lambda's identity stable across
     * recompositions.
     */
    override fun invoke() {
        scaffold.item(content = composableLambdaInstance(530356790, true, StateBodyContent(state)))
    }
}
