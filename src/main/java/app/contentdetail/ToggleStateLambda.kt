package app.contentdetail

import Y.m0_2

class ToggleStateLambda(
    private val state: m0_2<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // Stores the argument as given; it does not flip the previous value.
        state.value = value
    }
}
