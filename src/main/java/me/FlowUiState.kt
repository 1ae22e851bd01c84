package me

import com.jalrilia.Resource
import com.jalrilia.trainingLog.TrainingLogViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/**
 * Puts the request's progress into the model's state that the training report shows: loading,
 * then the answer (a 200 response) or the failure.
 */
fun <T : Any> Flow<T>.flow200ToUiState(model: TrainingLogViewModel): Flow<T> =
    onStart { model.weeklyFlow.value = Resource.Loading }
        .onEach { model.weeklyFlow.value = Resource.Success(it) }
        .catch { model.weeklyFlow.value = Resource.Error(it) }
