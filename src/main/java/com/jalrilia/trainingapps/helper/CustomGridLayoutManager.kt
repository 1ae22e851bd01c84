package com.jalrilia.trainingapps.helper

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/** A grid of [spanCount] rows (or columns) laid out in [orientation], for the older lists. */
class CustomGridLayoutManager(context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean) :
    GridLayoutManager(context, spanCount, orientation, reverseLayout)
