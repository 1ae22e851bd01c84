/*
 * Forwards every emission of repository.requestFlow for the getEquipments call, filtered by the
 * four lists, into this collector. The onErrorResponse handler rethrows whatever it receives.
 */
package app.sensor

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<GetAllEquipmentsResponse>.getAllEquipmentsCoroutine(
    repository: EquipmentRepository,
    classes: List<String>,
    categories: List<String>,
    brands: List<String>,
    connectivity: List<String>
) = emitAll(
    repository.requestFlow(
        response = repository.equipmentService.getEquipments(
            classes,
            categories,
            brands,
            connectivity
        ),
        function = "getAllEquipments",
        onErrorResponse = { throw it }
    )
)
