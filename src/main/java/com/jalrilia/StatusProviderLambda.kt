package com.jalrilia

import app.state.ApplicationState

class StatusProviderLambda(val state: ApplicationState) : Function0<LoadingProgress> {
    /**
     * Returns the captured state's loadingProgress on every call.
     */
    override fun invoke(): LoadingProgress {
        return this.state.loadingProgress
    }
}
