/*
 * Loads and refreshes the search intro screen's recent and popular search terms into introState,
 * each wrapped as a Loading, success or failure Resource. Every fetch launches a fresh collector
 * in viewModelScope that writes success on each emission and failure once the flow throws. Earlier
 * collectors are not cancelled, so repeated calls can keep several running.
 */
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
  /**
   * Exposes the mutable flow itself rather than a read-only view, so collectors can also write to
   * it.
   */
  val introStateFlow = introState

  fun fetchIntroItems() {
    introRepository
      .introcame()
      .catch { ex -> introState.value = introState.value.copy(recentSearch = Resource.FailureState(ex)) }
      .onEach { items -> introState.value = introState.value.copy(recentSearch = Resource.SuccessState(items)) }
      .cancellable()
      .launchIn(viewModelScope)
  }

  /** Fetches the recent terms again, after a failure. */
  fun retryRecentSearches() {
    introState.value = introState.value.copy(recentSearch = Resource.Loading)
    fetchIntroItems()
  }

  /** Fetches the popular terms again, after a failure or an empty answer. */
  fun retryPopularSearches() {
    // Popular terms come from videoRepository, not from the intro repository used for recent
    // terms.
    introState.value = introState.value.copy(popularSearch = Resource.Loading)
    videoRepository.getResultsList()
      .catch { ex -> introState.value = introState.value.copy(popularSearch = Resource.FailureState(ex)) }
      .onEach { terms -> introState.value = introState.value.copy(popularSearch = Resource.SuccessState(terms)) }
      .cancellable()
      .launchIn(viewModelScope)
  }

  /** Deletes the term from the user's recent searches, then fetches the recent terms again. */
  fun removeRecentSearchTerm(term: String) {
    // The refetch runs once per emission of the delete flow; if the delete fails, catch only
    // passes the error to logAndEmit with that string and the list is not refetched.
    introRepository.deleteRecentSearch(term)
      .onEach { fetchIntroItems() }
      .catch { ex -> "deleteRecentSearch".logAndEmit(ex) }
      .cancellable()
      .launchIn(viewModelScope)
  }

}
