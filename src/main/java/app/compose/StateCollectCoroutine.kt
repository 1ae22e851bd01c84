/*
 * Seeds the state's target with initialValue, then gives FavoritesOwner.restartOnChange a producer
 * of anchors and target value, unpacking each pair into block with the state's scope.
 */
package app.compose

suspend fun <T> StateCollectCoroutine(state: ConfidentialitySettings<T>, initialValue: T, block: suspend StateScope.(EquipmentMockConnexionStep<T>, T) -> Unit) {
    // Runs before restartOnChange, so the producer's first read of target already sees
    // initialValue.
    state.setTarget(initialValue)
    FavoritesOwner.restartOnChange(
        producer = {
            state.anchors() to state.target.value
        },
        block = { (oldState: EquipmentMockConnexionStep<T>, newState: T) -> block(state.scope, oldState, newState) }
    )
}
