package navigation.compose

/**
 * A memberless singleton like the nested specs. Use INSTANCE rather than new instances.
 */
object NullSpec : TransitionSpec
