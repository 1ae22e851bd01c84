/*
 * Returns the captured application state's loading progress on each call.
 */
package com.jalrilia

import app.state.ApplicationState

class StatusProviderLambda(val state: ApplicationState) : Function0<Float> {
    override fun invoke(): Float {
        return this.state.loadingProgress
    }
}
