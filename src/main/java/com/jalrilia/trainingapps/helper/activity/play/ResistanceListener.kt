package com.jalrilia.trainingapps.helper.activity.play

/** Hears the resistance panel; the panel holds none until one is set. */
interface ResistanceListener
