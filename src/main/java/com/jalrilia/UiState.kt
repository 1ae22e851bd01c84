package com.jalrilia

import androidx.compose.runtime.Composable
import com.jalrilia.errorView as errorViewOf
import com.jalrilia.idleView as idleViewOf
import com.jalrilia.loadingView as loadingViewOf
import com.jalrilia.showWhen as showWhenOf
import com.jalrilia.successNotEmptyView as successNotEmptyViewOf
import com.jalrilia.successView as successViewOf

/**
 * The state of a screen or of a loading step, as most screens name it. Its states are the ones of
 * [Resource], the one implementation, so a UiState and a Resource can be handed to each other.
 */
sealed interface UiState<out R> {
    typealias Idle = Resource.Idle
    typealias IdleState = Resource.Idle
    typealias Loading = Resource.Loading
    typealias Success<T> = Resource.Success<T>
    typealias SuccessState<T> = Resource.Success<T>
    typealias Error = Resource.Error

    /**
     * The state views (the top-level ones of Resource.kt) as members, for the screens that take
     * them through `with(UiState)` or import them from [UiState.Companion] or [UiState.Views].
     */
    interface StateViews {
        @Composable
        fun <T> UiState<T>.showWhen(extraCondition: Boolean = false, content: @Composable () -> Unit) =
            showWhenOf(extraCondition, content)

        @Composable
        fun <T> UiState<T>.errorView(content: @Composable (e: Throwable) -> Unit) = errorViewOf(content)

        @Composable
        fun <T> UiState<T>.idleView(function: @Composable () -> Unit) = idleViewOf(function)

        @Composable
        fun <T> UiState<T>.loadingView(loader: @Composable () -> Unit) = loadingViewOf(loader)

        @Composable
        fun <T> UiState<T>.successView(function: @Composable (data: T) -> Unit) = successViewOf(function)

        @Composable
        fun <T> UiState<T>.successNotEmptyView(function: @Composable (data: T) -> Unit) =
            successNotEmptyViewOf(function)
    }

    companion object : StateViews

    object Views : StateViews
}
