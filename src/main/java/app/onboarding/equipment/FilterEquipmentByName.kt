package app.onboarding.equipment

import com.jalrilia.Resource
import com.jalrilia.equipment.EquipmentModel

suspend fun filterEquipmentByName(
    viewModel: OnboardingEquipmentStepTwoViewModel2,
    query: String
) {
    val state = viewModel.typesLoadingState.value
    // Does nothing, leaving listLoadingState unchanged, until the full list has loaded.
    if (state !is Resource.Success) return

    viewModel.listLoadingState.value = Resource.Loading

    val currentState =
        viewModel.typesLoadingState.value as Resource.Success<Map<Char, List<EquipmentModel>>>

    // Merges all groups, keeps names containing the query ignoring case, then sorts by name.
    val filteredEquipments =
        currentState.data?.values
            ?.flatten()
            ?.filter { it.name.contains(query, true) }
            ?.sortedWith(compareBy { it.name })

    viewModel.listLoadingState.value = Resource.Success(filteredEquipments)
}
