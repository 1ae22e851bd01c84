package errors

import com.jalrilia.Resource
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

/** Logs this failure and puts it in [state], so the screen shows its error. */
fun <T> Throwable.report(state: MutableStateFlow<Resource<T>>) {
    Timber.e(this)
    state.value = Resource.Error(this)
}
