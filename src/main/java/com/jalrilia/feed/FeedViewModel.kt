package com.jalrilia.feed

import androidx.lifecycle.viewModelScope
import app.ResourcePaginated
import feed.ui.UserEntry
import com.jalrilia.Resource
import app.core.AppConfig
import app.feed.UserRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import app.paging.ContentViewModel
import app.profile.ProfileRepository
import app.settings.ApplicationStateHandler
import android.content.Context
import app.core.ApplicationMonitoring
import com.jalrilia.UiState
import com.jalrilia.training.analytics.ScreenTag
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class FeedViewModel(
    jalriliaContext: AppConfig,
    applicationStateHandler: ApplicationStateHandler,
    private val feedRepository: UserRepository,
    private val profileRepository: ProfileRepository
): ContentViewModel(jalriliaContext,applicationStateHandler) {
        
        val mutableFeedState: MutableStateFlow<Resource<ResourcePaginated<UserEntry>>> = MutableStateFlow(Resource.IdleState)
        val feedState: StateFlow<Resource<ResourcePaginated<UserEntry>>> = mutableFeedState.asStateFlow()
        
        private val mutableLoadingState: MutableStateFlow<Resource<*>> = MutableStateFlow(Resource.Idle)
        val loadingState: StateFlow<Resource<*>> = mutableLoadingState.asStateFlow()
        
        private val mutableRefreshing: MutableStateFlow<Boolean> = MutableStateFlow(false)
        val refreshing: StateFlow<Boolean> = mutableRefreshing.asStateFlow()
        
        private val mutableTitleState: MutableStateFlow<UiState<Int>> = MutableStateFlow(UiState.Idle)
        /** Number of unread notifications, shown on the header's notification button. */
        val titleState: StateFlow<UiState<Int>> = mutableTitleState.asStateFlow()

        /** The application state; the screen reads the user's membership from it. */
        val userState = applicationState

        /** Tracks the screen, then loads the feed and the unread notification count. */
        fun load(analytics: ApplicationMonitoring, context: Context) {
            analytics.track(context, ScreenTag.FEED)
            refresh(false)
            viewModelScope.launch { loadFeed() }
        }

        /** Loads the unread notification count into [titleState]. */
        suspend fun loadFeed() {
            profileRepository.observeProfile(false, ResourcePaginated())
                .map { page -> mutableTitleState.value = UiState.Success(page.data.count { it.readAt == null }) }
                .catch { mutableTitleState.value = UiState.Error(it) }
                .collect()
        }

        fun refresh(processOnce: Boolean) {
            // Set before the fetch starts. It is cleared when a page arrives or when the flow
            // fails.
            mutableRefreshing.value = true
            FeedCollector(
                feedRepository.fetchFeed(buildPaginated(emptyMap(), mutableFeedState.value, processOnce) as ResourcePaginated<UserEntry>),
                this
            )
                .catch { t ->
                    mutableRefreshing.value = false
                    mutableFeedState.value = Resource.FailureState(t)
                }
                .distinctUntilChanged()
                .launchIn(viewModelScope)
        }
        
        // Publishes every loaded page as the success state and emits Unit downstream.
        private class FeedCollector(
            private val flow: Flow<ResourcePaginated<UserEntry>>,
            private val model: FeedViewModel,
        ) : Flow<Unit> {

            override suspend fun collect(collector: FlowCollector<Unit>) {
                flow.collect(FeedEmitter(collector, model))
            }

            private class FeedEmitter(
                private val collector: FlowCollector<Unit>,
                private val model: FeedViewModel,

            ) : FlowCollector<ResourcePaginated<UserEntry>> {

                override suspend fun emit(value: ResourcePaginated<UserEntry>) {
                    model.mutableRefreshing.value = false
                    model.mutableFeedState.value = Resource.SuccessState(value)

                    collector.emit(Unit)
                }
            }
        }
    }
