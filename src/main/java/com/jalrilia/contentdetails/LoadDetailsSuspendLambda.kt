/*
 * Suspend callback returning the result of the view model's detailsLoader.load().
 */
package com.jalrilia.contentdetails

class LoadDetailsSuspendLambda(
    private val viewModel: ContentDetailsViewModel,
) : suspend () -> Any? {

    override suspend fun invoke(): Any? = viewModel.detailsLoader.load()
}
