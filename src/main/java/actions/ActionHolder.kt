package actions

/**
 * The action that a player row's button runs, bound to a form binding as its workout state
 * (PlayerControlBinding invokes [action] with the row's player).
 */
class ActionHolder<T>(@JvmField val action: T)
