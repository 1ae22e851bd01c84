package com.jalrilia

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
}
