/*
 * Represents the state of an async operation as a sealed Resource and provides extension functions
 * on UiState that run a callback or composable only when the state matches. An empty collection or
 * empty paginated page counts as empty success, because every emptiness check here goes through
 * isNullOrEmpty.
 */
package com.jalrilia

import androidx.compose.runtime.Composable
import app.ResourcePaginated
import com.jalrilia.Resource.Companion.isNullOrEmpty

sealed class Resource<out R> : UiState<R> {
    object Idle : Resource<Nothing>()   // ожидание
    object Loading : Resource<Nothing>()
    data class Uploading(val uploaded: Float = 0f, val total: Float = 0f): Resource<Nothing>()
    data class Success<out T>(val data: T?) : Resource<T>()

    data class Error(val exception: Throwable) : Resource<Nothing>()

    // The same states under the names other callers use.
    typealias IdleState = Idle
    typealias SuccessState<T> = Success<T>
    typealias FailureState = Error
    typealias ErrorState = Error

    companion object {
        /**
         * True for null, an empty Collection, or a ResourcePaginated whose data list is empty; any
         * other value, including non-collections, counts as non-empty.
         */
        fun isNullOrEmpty(data: Any?): Boolean {
            return data == null
                    || (data as? Collection<*>)?.isEmpty() ?: false
                    || (data as? ResourcePaginated<*>)?.data?.isEmpty() == true
        }
    }
}

/**
 * For example, a page with 20 loaded items and totalItems 50 gives true; any non-Success or
 * non-paginated data gives false.
 */
fun UiState<*>.hasMore(): Boolean {
    return this is Resource.Success && data is ResourcePaginated<*> && data.data.size < data.totalItems
}

fun UiState<*>.onEmpty(function: () -> Unit) {
    if (this is Resource.Success && isNullOrEmpty(data)) {
        function.invoke()
    }
}

fun UiState<*>.onError(function: (e: Throwable) -> Unit) {
    if (this is Resource.Error) {
        function.invoke(exception)
    }
}

fun UiState<*>.onLoading(extraCondition: Boolean, callback: () -> Unit) {
    // extraCondition alone is enough to fire the callback, whatever the state.
    if (this is Resource.Loading || extraCondition) {
        callback.invoke()
    }
}

/**
 * Only the given resource's state is checked; the receiver is ignored.
 */
fun UiState<*>.onLoadingOf(of: Resource<*>, callback: () -> Unit) {
    of.onLoading(false, callback)
}

fun UiState<*>.isSuccess(): Boolean = this is Resource.Success

fun <T : Any?> UiState<T>.onSuccess(function: (data: T) -> Unit) {
    if (this is Resource.Success && !isNullOrEmpty(data)) {
        // The emptiness check excludes null, so the !! here cannot throw.
        function.invoke(this.data!!)
    }
}

@Composable
fun <T: Any?> UiState<T>.showWhen(extraCondition: Boolean = false, content: @Composable () -> Unit) {
    // && binds tighter than ||, so this fires for an empty Success or whenever extraCondition is
    // true.
    if (this is Resource.Success && isNullOrEmpty(data) || extraCondition) {
        content.invoke()
    }
}

@Composable
fun <T: Any?> UiState<T>.errorView(content: @Composable (e: Throwable) -> Unit) {
    if (this is Resource.Error) {
        content.invoke(exception)
    }
}

@Composable
fun <T: Any?> UiState<T>.idleView(function: @Composable () -> Unit) {
    if (this is Resource.Idle) {
        function.invoke()
    }
}

@Composable
fun <T: Any?> UiState<T>.loadingView(loader: @Composable () -> Unit) {
    if (this is Resource.Loading) {
        loader.invoke()
    }
}

@Composable
fun <T: Any?> UiState<T>.successView(function: @Composable (data: T) -> Unit) {
    if (this is Resource.Success) {
        // A Success holding null data makes this !! throw; successNotEmptyView skips that case.
        function.invoke(this.data!!)
    }
}

@Composable
fun <T: Any?> UiState<T>.successNotEmptyView(function: @Composable (data: T) -> Unit) {
    if (this is Resource.Success && !isNullOrEmpty(data)) {
        function.invoke(this.data!!)
    }
}
