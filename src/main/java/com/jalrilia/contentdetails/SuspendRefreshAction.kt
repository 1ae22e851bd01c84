package com.jalrilia.contentdetails

import kotlinx.coroutines.CoroutineScope

class SuspendRefreshAction(
    private val loader: O.C1_2,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Lets loader.c() be passed as a launch block. The scope argument is not read.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        loader.c()
    }
}
