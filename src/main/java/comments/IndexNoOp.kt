package comments


/**
 * No-op `Function1<Int, Unit>` callback passed to the comment item.
 */
internal class IndexNoOp : Function1<Int, Unit> {
    override fun invoke(index: Int) {}

    companion object {
        /**
         * A single shared instance, so the argument stays identical on every recomposition.
         */
        val noOpIndex: IndexNoOp = IndexNoOp()
    }
}
