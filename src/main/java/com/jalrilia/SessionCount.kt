package com.jalrilia

/** How many training sessions a week the user plans; [count] is what the profile stores. */
enum class SessionCount(val count: Int, val label: String) {
    ONE(1, "1"),
    TWO(2, "2"),
    THREE(3, "3"),
    FOUR(4, "4"),
    FIVE(5, "5"),
    SIX(6, "6"),
    SEVEN(7, "7")
}
