/*
 * Three timeline positions; the Keep annotation stops code shrinkers from removing or renaming
 * them.
 */
package com.jalrilia.api.helper.retrofit.repositories

import androidx.annotation.Keep

@Keep
enum class EventTimeLine {
    ACTIF,
    NEXT,
    PAST
}
