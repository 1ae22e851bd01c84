package navigation.compose

/**
 * A destination that the navigator reaches by its route string.
 */
fun navigationRequest(route: String): Named = Named { route }
