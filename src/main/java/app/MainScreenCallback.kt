/*
 * Wraps the view model's back handling as a plain callback for BackHandler.
 */
package app

import com.jalrilia.MainViewModel

@Suppress("FunctionName")
fun MainScreenCallback(viewModel: MainViewModel): () -> Unit =
    { viewModel.onBackPressed() }
