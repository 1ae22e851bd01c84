package app.ui.selection

/**
 * Common bicycle wheel sizes: the tyre in inches or French sizes, its ETRTO width-rim code, the
 * wheel's circumference in millimetres (which speed and distance are computed from), and the
 * rim diameter in inches.
 */
enum class WheelSize(val label: String, val detail: String, val millimeters: Int, val inches: String) {
    ISO23_571("650 x 23C", "23-571", 1944, "26"),
    ISO23_622("700 x 23C", "23-622", 2096, "28"),
    ISO25_622("700 x 25C", "25-622", 2105, "28"),
    ISO28_622("700 x 28C", "28-622", 2136, "28"),
    ISO32_622("700 x 32C", "32-622", 2155, "28"),
    ISO35_622("700 x 35C", "35-622", 2168, "28"),
    ISO37_622("700 x 38C", "37-622", 2180, "28"),
    ISO50_559("26 x 1.95", "50-559", 2050, "26"),
    ISO54_559("26 x 2.1", "54-559", 2068, "26"),
    ISO54_584("27.5 x 2.1", "54-584", 2148, "27.5"),
    ISO54_622("29 x 2.1", "54-622", 2288, "29"),
}
