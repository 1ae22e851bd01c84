package com.jalrilia.trainingapps.helper.activity.play

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** One stats section of the charts panel: its label and its value. */
class StatsBinding(val root: ConstraintLayout, val textLeft: TextView, val valueLeft: TextView)
