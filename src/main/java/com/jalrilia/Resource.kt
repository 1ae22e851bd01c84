package com.jalrilia

import androidx.compose.runtime.Composable
import app.ResourcePaginated
import com.jalrilia.Resource.Companion.isNullOrEmpty

sealed class Resource<out R> {
    object Idle : Resource<Nothing>()   // ожидание
    object Loading : Resource<Nothing>()
    data class Uploading(val uploaded: Float = 0f, val total: Float = 0f): Resource<Nothing>()
    data class Success<out T>(val data: T?) : Resource<T>()

    data class Error(val exception: Throwable) : Resource<Nothing>()

    companion object {
        /**
         * Only null, an empty Collection or a ResourcePaginated with empty data count as empty;
         * any other value does not.
         */
        fun isNullOrEmpty(data: Any?): Boolean {
            return data == null
                    || (data as? Collection<*>)?.isEmpty() ?: false
                    || (data as? ResourcePaginated<*>)?.data?.isEmpty() == true
        }
    }
}

fun Resource<*>.hasMore(): Boolean {
    // True while fewer items are loaded than the total, e.g. 20 of 50 gives true.
    return this is Resource.Success && data is ResourcePaginated<*> && data.data.size < data.totalItems
}

fun Resource<*>.onEmpty(function: () -> Unit) {
    if (this is Resource.Success && isNullOrEmpty(data)) {
        function.invoke()
    }
}

fun Resource<*>.onError(function: (e: Throwable) -> Unit) {
    if (this is Resource.Error) {
        function.invoke(exception)
    }
}

fun Resource<*>.onLoading(extraCondition: Boolean, callback: () -> Unit) {
    if (this is Resource.Loading || extraCondition) {
        callback.invoke()
    }
}

fun Resource<*>.onLoadingOf(of: Resource<*>, callback: () -> Unit) {
    // Only the state of "of" is checked; the receiver is ignored.
    of.onLoading(false, callback)
}

fun <T : Any?> Resource<T>.onSuccess(function: (data: T) -> Unit) {
    // Empty results go to onEmpty instead, so the two never both fire; the check also keeps !!
    // from throwing.
    if (this is Resource.Success && !isNullOrEmpty(data)) {
        function.invoke(this.data!!)
    }
}

@Composable
fun <T: Any?> Resource<T>.showWhen(extraCondition: Boolean = false, function: @Composable () -> Unit) {
    // && binds before ||, so extraCondition alone shows the content in any state.
    if (this is Resource.Success && isNullOrEmpty(data) || extraCondition) {
        function.invoke()
    }
}

@Composable
fun <T: Any?> Resource<T>.errorView(function: @Composable (e: Throwable) -> Unit) {
    if (this is Resource.Error) {
        function.invoke(exception)
    }
}

@Composable
fun <T: Any?> Resource<T>.idleView(function: @Composable () -> Unit) {
    if (this is Resource.Idle) {
        function.invoke()
    }
}

@Composable
fun <T: Any?> Resource<T>.loadingView(function: @Composable () -> Unit) {
    if (this is Resource.Loading) {
        function.invoke()
    }
}

@Composable
fun <T: Any?> Resource<T>.successView(function: @Composable (data: T) -> Unit) {
    if (this is Resource.Success) {
        // Unlike successNotEmptyView, a Success holding null throws here.
        function.invoke(this.data!!)
    }
}

@Composable
fun <T: Any?> Resource<T>.successNotEmptyView(function: @Composable (data: T) -> Unit) {
    if (this is Resource.Success && !isNullOrEmpty(data)) {
        function.invoke(this.data!!)
    }
}
