package com.jalrilia.search.intro

import androidx.lifecycle.viewModelScope
import app.settings.ApplicationStateHandler
import app.paging.ContentViewModel
import com.jalrilia.Resource
import app.core.AppConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.search.SearchIntroScreenState
import app.feed.UserRepository
import app.discovery.VideoRepository

class SearchIntroScreenViewModel(
                               jalriliaContext: AppConfig,
                               applicationStateHandler: ApplicationStateHandler,
                               val videoRepository: VideoRepository,
                               private val introRepository: UserRepository ) : ContentViewModel(jalriliaContext,applicationStateHandler) {

  // keep track of the state we're in ...
  val introState = MutableStateFlow( SearchIntroScreenState() )
  val introStateFlow = introState

  fun fetchIntroItems() {
    introRepository
      .introcame()
      .catch { ex -> introState.value = introState.value.copy(recentSearch = Resource.FailureState(ex)) }
      .onEach { items -> introState.value = introState.value.copy(recentSearch = Resource.SuccessState(items)) }
      .cancellable()
      .launchIn(viewModelScope)
  }


}
