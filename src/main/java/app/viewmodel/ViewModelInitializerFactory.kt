/*
 * Creates view models from a fixed list of initializers matched by exact class, and it requires
 * creation extras. The one-argument create always throws. The extras form checks every
 * initializer, so when several share a class, the last one's result is used. No match, or a result
 * that is not a ViewModel, gives IllegalArgumentException.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelFactory(vararg initializers: ViewModelInitializer<*>) : ViewModelProvider.Factory {

    private val initializers: Array<out ViewModelInitializer<*>> = initializers

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        throw UnsupportedOperationException(
            "Factory.create(String) is unsupported.  This Factory requires " +
                    "`CreationExtras` to be passed into `create` method."
        )
    }

    @Suppress("UNCHECKED_CAST") // checked by `clazz`s
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        var viewModel: ViewModel? = null

        for (initializer in initializers) {
            if (initializer.clazz == modelClass) {
                viewModel = initializer.initializer(extras) as? ViewModel
            }
        }

        if (viewModel == null)
            throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")

        return viewModel as T
    }
}
