package app.ui.model

/**
 * Groups child items together with a list of shape definitions.
 *
 * @property tag tag of the group (optional)
 * @property offsetX x position of group offset (optional)
 * @property offsetY y position of group offset (optional)
 * @property width width of group (optional)
 * @property height height of group (optional, defaults to 1.0)
 * @property scaleX factor of scale for x axis (optional, defaults to 1.0)
 * @property scaleY factor of scale for y axis (optional, defaults to 0.0)
 * @property rotation rotation value (optional, defaults to 0.0f)
 * @property shapes the list of shape definitions
 * @property children the child items this group iterates over
 */
class StyleGroup(val tag: String = "",
                 val offsetX: Float = 0f,
                 val offsetY: Float = 0.0f,
                 val width: Float = 0.0f,
                 val height: Float = 1.0f,
                 val scaleX: Float = 1.0f,
                 val scaleY: Float = 0.0f,
                 val rotation: Float = 0.0f,
                 val shapes: List<Shape> = EmptyShapeList,
                 val children: List<ChallengeStatus> = listOf()): ChallengeStatus(), Iterable<ChallengeStatus> {

    /**
     * Yields only the children, in list order; shapes are not part of the iteration.
     */
    override fun iterator(): Iterator<ChallengeStatus> {
        return object : Iterator<ChallengeStatus> {
            val childIterator = children.iterator()

            override fun hasNext(): Boolean = childIterator.hasNext()

            override fun next(): ChallengeStatus = childIterator.next()
        }
    }

    /**
     * All ten properties must match; shapes and children use list equality, so element order
     * matters and a subclass instance can still compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StyleGroup) return false
        if (tag != other.tag) return false
        if (offsetX != other.offsetX) return false
        if (offsetY != other.offsetY) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (scaleX != other.scaleX) return false
        if (scaleY != other.scaleY) return false
        if (rotation != other.rotation) return false
        if (shapes != other.shapes) return false
        if (children != other.children) return false
        return true
    }

    /**
     * Mixes the same ten properties as equals, in declaration order, with the multiplier 31; a
     * property added to equals must be added here too.
     */
    override fun hashCode(): Int {
        var result = tag.hashCode()
        result = 31 * result + offsetX.hashCode()
        result = 31 * result + offsetY.hashCode()
        result = 31 * result + width.hashCode()
        result = 31 * result + height.hashCode()
        result = 31 * result + scaleX.hashCode()
        result = 31 * result + scaleY.hashCode()
        result = 31 * result + rotation.hashCode()
        result = 31 * result + shapes.hashCode()
        result = 31 * result + children.hashCode()
        return result
    }
}
