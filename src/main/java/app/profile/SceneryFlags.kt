package app.profile

/**
 * Absent keys become false; for duplicate keys the first pair wins. isField reads key "fields".
 */
fun List<Pair<String, Boolean>>.toSceneryFlags(): SceneryPreferences = SceneryPreferences(
    isCity = this.find { it.first == "city" }?.second ?: false,
    isBeach = this.find { it.first == "beach" }?.second ?: false,
    isForest = this.find { it.first == "forest" }?.second ?: false,
    isMountain = this.find { it.first == "mountain" }?.second ?: false,
    isField = this.find { it.first == "fields" }?.second ?: false,
)
