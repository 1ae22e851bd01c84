/*
 * Builds SceneryPreferences from name/flag pairs: for each of five fixed keys the first matching
 * pair wins, and a missing key gives false.
 */
package app.profile

fun List<Pair<String, Boolean>>.toSceneryFlags(): SceneryPreferences = SceneryPreferences(
    this.find { it.first == "city" }?.second ?: false,
    this.find { it.first == "beach" }?.second ?: false,
    this.find { it.first == "forest" }?.second ?: false,
    this.find { it.first == "mountain" }?.second ?: false,
    this.find { it.first == "fields" }?.second ?: false,
)
