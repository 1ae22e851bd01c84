package com.jalrilia.contentdetails.trainingConfiguration.multiplayer

import java.util.Calendar

/** The current year, in the default time zone. */
val currentYear: Int get() = Calendar.getInstance().get(Calendar.YEAR)

/** The current month, 0 for January, in the default time zone. */
val currentMonthIndex: Int get() = Calendar.getInstance().get(Calendar.MONTH)
