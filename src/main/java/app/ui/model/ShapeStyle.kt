/*
 * Holds a named shape list with brush, offset, position, mode, radius and spread settings, and
 * compares instances by value across all fourteen fields.
 */
package app.ui.model

import q0.Brush

class ShapeStyle(val name: String = "",
                 val shapeList: List<Shape> = listOf(),
                 val count: Int = 0,
                 val startBrush: Brush?=null,
                 val startOffset: Float,
                 val endBrush: Brush?,
                 val startX: Float,
                 val startY: Float,
                 val startMode: Int,
                 val endMode: Int,
                 val radiusX: Float,
                 val radiusY: Float,
                 val spreadX: Float,
                 val spreadY: Float): ChallengeStatus() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The javaClass check means an instance of a subclass never equals a ShapeStyle, so equals
        // stays symmetric.
        if (other == null || javaClass != other.javaClass) return false
        other as ShapeStyle
        if (name != other.name) return false
        if (startBrush != other.startBrush) return false
        if (startOffset != other.startOffset) return false
        if (endBrush != other.endBrush) return false
        if (startX != other.startX) return false
        if (startY != other.startY) return false
        if (startMode != other.startMode) return false
        if (endMode != other.endMode) return false
        if (radiusX != other.radiusX) return false
        if (radiusY != other.radiusY) return false
        if (spreadX != other.spreadX) return false
        if (spreadY != other.spreadY) return false
        if (count != other.count) return false
        // The list is compared last, after the cheaper scalar checks, using List equality element
        // by element.
        if (shapeList != other.shapeList) return false
        return true
    }

    /**
     * Folds the same fourteen fields that equals compares, multiplying by 31 at each step; a null
     * brush adds 0. For example, with a running result of 1 and a next field hash of 2, the result
     * becomes 31 + 2 = 33.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + shapeList.hashCode()
        result = 31 * result + (startBrush?.hashCode() ?: 0)
        result = 31 * result + startOffset.hashCode()
        result = 31 * result + (endBrush?.hashCode() ?: 0)
        result = 31 * result + startX.hashCode()
        result = 31 * result + startY.hashCode()
        // Int fields are added directly, since an Int's hashCode is its own value.
        result = 31 * result + startMode
        result = 31 * result + endMode
        result = 31 * result + radiusX.hashCode()
        result = 31 * result + radiusY.hashCode()
        result = 31 * result + spreadX.hashCode()
        result = 31 * result + spreadY.hashCode()
        result = 31 * result + count
        return result
    }
}
