package discovery

/** The discovery step shown, as the discovery screens provide it to their content. */
data class DiscoveryState(val step: Int)
