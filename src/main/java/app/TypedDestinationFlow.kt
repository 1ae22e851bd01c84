package app

import com.jalrilia.destinations.Destination
import com.ramcosta.composedestinations.spec.DestinationSpec
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [Flow] that casts every [DestinationSpec] emitted by the upstream flow to [Destination].
 */
class TypedDestinationFlow(
    private val upstream: Flow<DestinationSpec<*>>
) : Flow<Destination> {
    override suspend fun collect(collector: FlowCollector<Destination>) {
        upstream.collect {
            // Every emitted spec must be a Destination. Any other spec throws ClassCastException
            // here and ends collection.
            collector.emit(it as Destination)
        }
    }
}
