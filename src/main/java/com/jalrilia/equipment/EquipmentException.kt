/*
 * Exception carrying a message and an optional underlying cause.
 */
package com.jalrilia.equipment

class EquipmentException : Exception {
    constructor(message: String) : super(message, null)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
}
