/*
 * A function object that maps a Platform to its platform string field.
 */
package me

import app.dto.Platform

val PlatformNameGetter = object : (Platform) -> String {

    override fun invoke(it: Platform): String {
        return it.platform
    }
}
