/*
 * Function that runs the view model's application version check when invoked.
 */
package com.jalrilia

class CheckVersionLambda(val viewModel: MainViewModel) : Function0<Unit> {
    override operator fun invoke() {
        viewModel.checkApplicationVersion()
    }
}
