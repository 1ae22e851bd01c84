package com.jalrilia.api.helper.model

/**
 * A training the user did (a suspended one picked to carry on): its activity [id], the seconds and
 * metres done so far, its [name], when it was last started ([timestamp], seconds) and the content
 * it was done on ([trainingId]).
 */
data class ActivityCompleted(
    val id: Int,
    val duration: Int,
    val distance: Int,
    val name: String,
    val timestamp: Int,
    val trainingId: Int?,
)
