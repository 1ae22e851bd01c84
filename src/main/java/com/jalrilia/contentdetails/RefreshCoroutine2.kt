package com.jalrilia.contentdetails

import O.C1_2
import kotlinx.coroutines.CoroutineScope

internal class RefreshCoroutine2(
    private val repository: C1_2,
) : suspend CoroutineScope.() -> Unit {
    /**
     * e() starts only after c() returns, since both run in order in one coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        repository.c()
        repository.e()
    }
}
