package navigation.compose

/** A route to navigate to: the destination's route string with its arguments filled in. */
interface Route : Named {
    val route: String

    override fun getName(): String = route
}

/** Makes [Route]s from route strings. */
object RouteFactory {
    fun create(route: String): Route = RouteString(route)

    fun parse(route: String): Route = RouteString(route)

    fun fromPath(path: String): Route = RouteString(path)
}

fun String.asRoute(): Route = RouteFactory.create(this)

fun String.toRoute(): Route = RouteFactory.create(this)

private data class RouteString(override val route: String) : Route
