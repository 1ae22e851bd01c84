package com.jalrilia.compose.screens.settings.screens.equipmentManagement

import O.C1_2
import kotlinx.coroutines.CoroutineScope

// Coroutine body that suspends on the sheet state's c() call.
internal class SuspendRefreshLambda(
    private val controller: C1_2
) : suspend CoroutineScope.() -> Unit {

    /**
     * The scope argument is unused; this suspends until controller.c() returns.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        controller.c()
    }
}
