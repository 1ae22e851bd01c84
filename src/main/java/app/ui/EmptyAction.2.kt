package app.ui

class EmptyAction : () -> Unit {
    override operator fun invoke() {}

    companion object {
        /**
         * A shared no-op instance, so callers need not allocate an empty lambda.
         */
        val EMPTY = EmptyAction()
    }
}
